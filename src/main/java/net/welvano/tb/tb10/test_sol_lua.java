/*
 * Tests that sol_lua runs its Lua code on the input: an empty script yields null, others return
 * what the code returns.
 */
package net.welvano.tb.tb10;

import junit.framework.TestCase;

import tb.sol_lua;

public class test_sol_lua extends TestCase {
	public void testEmpty() {
		assertEquals(null, new sol_lua("").compute("bla"));
	}

	public void testId() {
		assertEquals("bla", new sol_lua("return input").compute("bla"));
	}

	public void testDouble() {
		assertEquals("blabla", new sol_lua("return (input..input)").compute("bla"));
	}
}
