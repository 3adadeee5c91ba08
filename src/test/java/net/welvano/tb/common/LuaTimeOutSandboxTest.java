/*
 * Checks that a Sandbox run whose coroutine loops forever under pcall still ends with a LuaError
 * whose message mentions a timeout.
 */
package net.welvano.tb.common;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.welvano.tb.tb12.Sandbox;

import org.junit.Test;
import org.luaj.vm2.LuaError;

public class LuaTimeOutSandboxTest {
	@Test
	public void endlessCoroutineTimesOutThroughPCall() {
		try {
			new Sandbox(null).runLua("pcall(coroutine.wrap(function() while true do end end))\nreturn 1");
			// Reached only if runLua returned, i.e. "return 1" ran and no timeout was raised.
			fail("no timeout");
		} catch (LuaError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("timeout"));
		}
	}
}
