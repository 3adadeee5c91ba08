package net.welvano.tb.brains;

import net.welvano.tb.common.PersistentObject;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * The standard check: a solution verifies if it gives every example's output exactly.
 */
public class Verifier extends PersistentObject {
	
	/**
	 * A null solution never verifies; any solution verifies an empty script.
	 */
	public boolean verify (Script script, Solution solution) {
		// Exactly 1: a single wrong example fails verification.
		return solution != null && score(script, solution) == 1;
	}
	
	/**
	 * The share of examples the solution gets right, from 0 to 1.
	 */
	public double score (Script script, Solution solution) {
		if (solution == null) return 0;
		// Also avoids dividing by zero.
		if (script.length() == 0) return 1;
		int right = 0;
		for (Example e : script)
			if (isRight(e, solution)) right++;
		// For example, 3 right of 4 gives 0.75.
		return (double) right / script.length();
	}
	
	public void printVerificationReport (Script script, Solution solution) {
		System.out.println("Verifying "+solution);
		for (Example e : script) {
			String out = TBUtils.safeCall(solution, e);
			// The solution runs twice per example, here and in isRight.
			System.out.println((isRight(e, solution) ? "OK   " : "FAIL ")+e+" (got: "+out+")");
		}
		// Rounded to a whole percent: 0.756 prints 75... 0.756 prints 76%.
		System.out.println("Score: "+Math.round(score(script, solution)*100)+"%");
	}
	
	private boolean isRight (Example e, Solution solution) {
		String out = TBUtils.safeCall(solution, e);
		// A null output is never right, even when the expected output is null.
		return out != null && out.equals(e.output);
	}
}
