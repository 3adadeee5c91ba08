/*
 * Runs a standalone Lua script under LuaJ that uses a debug count hook to stop a coroutine after a
 * set number of VM instructions, then prints what the script returned. The Lua function setTimeout
 * installs a hook on the coroutine that raises a "timeout <n>" error, so coroutine.resume reports
 * false with that message instead of finishing the loop.
 */
package net.welvano.tb.tb10;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.jse.JsePlatform;

public class TestLuaDebugHook {
	public static void main(String[] args) throws IOException {
		Globals globals = JsePlatform.standardGlobals();
		// Adds the debug library, whose debug.sethook the script calls.
		globals.load(new DebugLib());
		InputStream stream = new ByteArrayInputStream((
			"function setTimeout(co, timeout)\n" +
			"  if timeout then\n" +
			"    local n\n" +
			"    if timeout >= 1000 then\n" +
			"      n = tostring(timeout/1000)..'k'\n" +
			"    else\n" +
			"      n = tostring(timeout)\n" +
			"    end\n" +
			"    debug.sethook(co, function() error('timeout <'..n..'>') end, \"\", timeout)\n" +
			"  end\n" +
			"end\n" +
			"print('Creating coroutine')\n" +
			"co = coroutine.create(function()\n" +
			"  for i=1, 200 do end\n" +
			"end)\n" +
			"print('Setting timeout')\n" +
			"setTimeout(co, 100)\n" +
			"print('Resuming coroutine')\n" +
			"print(coroutine.resume(co))").getBytes());
		LuaValue chunk = globals.load(stream, "script", "t", globals);
		LuaValue closure = chunk.checkclosure();
		LuaValue ret = closure.call();
		System.out.println("Result: " + ret);
	}
    }
