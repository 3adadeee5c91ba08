/*
 * Checks StaticVerifier and Verifier on a two-example script. sol_stripSuffix(">") is right on
 * both examples and scores 1.0. sol_replacePrefix("b>", "b") is right on one example, so it scores
 * 0.5 and does not verify. A null tree does not verify.
 */
package net.welvano.tb.brains;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.StaticVerifier;
import net.welvano.tb.tb05.sol_addSuffix;
import net.welvano.tb.tb05.sol_replacePrefix;
import net.welvano.tb.tb05.sol_stripSuffix;

import org.junit.Test;

public class VerifierTest {
	
	/**
	 * Pairs of input and output: "<a>" gives "<a", and "b>" gives "b".
	 */
	private Script script = new Script("<a>", "<a", "b>", "b");
	
	@Test public void passing () {
		assertTrue(StaticVerifier.verify(script, new sol_stripSuffix(">")));
		// The solution may also be given as a Tree naming its class and arguments.
		assertTrue(StaticVerifier.verify(script, Tree.parse("net.welvano.tb.tb05.sol_stripSuffix(\">\")")));
		assertEquals(1.0, new Verifier().score(script, new sol_stripSuffix(">")), 0);
	}
	
	/** A solution that is right on one example only, or gives null, does not verify. */
	@Test public void failing () {
		assertFalse(StaticVerifier.verify(script, new sol_addSuffix("x")));
		assertFalse(new Verifier().verify(script, new sol_replacePrefix("b>", "b")));
		assertEquals(0.5, new Verifier().score(script, new sol_replacePrefix("b>", "b")), 0);
		assertFalse(StaticVerifier.verify(script, (Tree) null));
	}
}
