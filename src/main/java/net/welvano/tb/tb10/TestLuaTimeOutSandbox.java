/*
 * JUnit tests for the Sandbox: short scripts must return their values, while endless loops, even
 * inside load() or pcall, must end in a LuaError whose message mentions "timeout".
 */
package net.welvano.tb.tb10;

import junit.framework.TestCase;

import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;

public class TestLuaTimeOutSandbox extends TestCase {
    public static void testBenignScript() {
        assertEquals(123, runBenignScript("return 123").toint());
    }

    /**
     * Checks that a global set by the script is visible to code compiled through load().
     */
    public static void testVariablesInUserLoadedCode() {
        assertEquals(1, runBenignScript("a = 1; return load(\"return a\")()").toint());
    }

    public static void testLog() {
        runBenignScript("log('hello')");
    }

    private static LuaValue runBenignScript(String luaCode) {
        Sandbox sandbox = new Sandbox(null);
        return sandbox.runLua(luaCode, "script");
    }

    public static void testEndlessLoop() {
        testEndlessScript("log('Entering endless loop.')\nwhile true do end\n");
    }

    public static void testEndlessLoopInLoad() {
        testEndlessScript("log('Entering endless loop in load().')\nload('while true do end')()");
    }

    /**
     * The fail call throws an assertion error, not a LuaError, so a script that returns normally
     * fails the test instead of being caught below.
     */
    private static void testEndlessScript(String luaCode) {
        Sandbox sandbox = new Sandbox(null);
        System.out.println(luaCode);
        try {
            sandbox.runLua(luaCode, "script");
            fail("no error");
        } catch (LuaError e) {
            e.printStackTrace();
            assertTrue(e.getMessage(), e.getMessage().contains("timeout"));
        }
    }

    public void testPCall() {
        assertEquals(5, runBenignScript("ok, x = pcall(function() return 5 end); return ok and x").toint());
    }

    /**
     * The timeout must escape pcall; if pcall caught it, the script would return normally and the
     * test would fail.
     */
    public void testPCallDoesNotCatchTimeout() {
        testEndlessScript("pcall(function() while true do end end)");
    }

    public void testMetaTableIndex() {
        assertEquals(1, runBenignScript("" +
                "  x = 1\n" +
                "  local env = {}\n" +
                "  setmetatable(env, {__index=function(o, k)\n" +
                "    return _G[k] end })\n" +
                "  return _G.x"
        ).toint());
    }
}
