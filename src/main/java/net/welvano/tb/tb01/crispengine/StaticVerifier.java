package net.welvano.tb.tb01.crispengine;

import cytaren.util.Tree;

import net.welvano.tb.brains.Verifier;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

/**
 * Checks a solution with the standard Verifier.
 */
public class StaticVerifier {
	
	public static boolean verify (Script script, Solution solution) {
		// Uses a new Verifier on each call.
		return new Verifier().verify(script, solution);
	}
	
	/**
	 * A null tree is no solution, so it does not verify.
	 */
	public static boolean verify (Script script, Tree solution) {
		// TBUtils.solutionFromTree turns a null tree into a null solution.
		return verify(script, TBUtils.solutionFromTree(solution));
	}
}
