/*
 * Offers every solution in the solver's function pool as an extractor, in the pool's value
 * iteration order.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Solution;

public class trait_useExtractor extends Trait {
	
	@Override public void run() {
		for (Solution sol : solver.functionPool.values()) {
			if (verbose()) log("Trying extractor from function pool: " + sol);
			tryExtractor(sol);
		}
	}

}
