package net.welvano.tb.tb05;

import static org.junit.Assert.*;

import net.welvano.tb.common.Script;

import org.junit.Test;

public class TestSetTest {
	
	/** solver1 solves a suffix edit from the first example, and each script gets its own brain. */
	@Test public void scoresLineEdits () {
		TestSet t = new TestSet();
		t.add(new Script("a>", "a", "bb>", "bb"));
		t.add(new Script("x", "x;", "y", "y;"));
		// Two scripts of two examples each give a failureScore of 4; the solver scores 0.
		assertEquals(0, t.scoreSolver(new solver1()));
		assertEquals(4, t.failureScore());
	}
}
