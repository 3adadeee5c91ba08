/*
 * Checks that each solution's Lua form, from toLua(), computes the same output as the solution
 * itself for a given input.
 */
package net.welvano.tb.tb10;

import junit.framework.TestCase;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

import tb.sol_const;
import tb.sol_id;
import tb.sol_lua;
import tb.sol_lua_eval;

public class TestToLua extends TestCase {
	public void test_sol_const() {
		testSolution(new sol_const("theconst"), "?!");
	}

	/**
	 * A null from toLua fails at once; otherwise both compute on the same input and must match.
	 */
	private void testSolution(Solution solution, String input) {
		LuaSolution luaSolution = solution.toLua();
		if (luaSolution == null) {
			fail("No Lua solution defined: " + solution);
		}
		assertEquals(solution.compute(input), luaSolution.compute(input));
	}

	public void test_sol_id() {
		sol_id sol_id = new sol_id();
		testSolution(sol_id, "in");
		testSolution(sol_id, "out");
	}

	public void test_sol_lua_eval() {
		String code = "1+2+3";
		// Pins the expected sum, so agreement on a wrong result still fails.
		assertEquals("6", new sol_lua_eval().compute(code));
		testSolution(new sol_lua_eval(), code);
	}

	public void test_sol_lua() {
		testSolution(new sol_lua("return(input..input)"), "abc");
	}
}
