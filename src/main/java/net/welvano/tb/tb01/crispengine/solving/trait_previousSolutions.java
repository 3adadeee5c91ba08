/*
 * Tries each solution the solver lists as previous, in list order, and logs a 1-based position in
 * verbose mode.
 */
package net.welvano.tb.tb01.crispengine.solving;

import java.util.List;

import net.welvano.tb.common.Solution;

public class trait_previousSolutions extends Trait {

	@Override public void run() {
		List<Solution> prevSols =solver.previousSolutions();
		int count = prevSols.size();
		for (int i = 0; i < count; i++) {
			Solution sol = prevSols.get(i);
			if (verbose()) log("Trying previous solution (" + (i+1) + "/" + count + "): " + sol.toTree());
			trySolution(sol);
		}
	}
	
	

}
