package net.welvano.tb.tb08;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import org.junit.Test;

public class InterpreterTesterTest {
	
	@Test public void lexingTestCasePasses () {
		// The path is relative to the working directory.
		assertTrue(new InterpreterTester(null).runTest("tests/java-lexing/01.test"));
	}
	
	/** abc -> 3 is not the identity, so the expect fails and with it the test case. */
	@Test public void wrongExpectationFails () {
		// The example maps abc to 3, which the identity does not give.
		assertFalse(new InterpreterTester(null).runTest(Tree.parse(
				"test(send(\"1. example(input='abc', output='3')\"), send(solve), expect(tb.sol_id))")));
	}
}
