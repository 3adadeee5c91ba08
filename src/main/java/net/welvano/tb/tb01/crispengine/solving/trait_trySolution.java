/*
 * Registers a circulation listener that passes each circulated Solution to the solver's
 * trySolution; run is empty.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Solution;

public class trait_trySolution extends Trait {
	/**
	 * nothing to run here! 
	 */
	public void run() {}
	
	@Override public void init(SolverM solver) {
		super.init(solver);
		solver.addCirculationListener(new CirculationListener() {
			@Override public void circulate(Object object) {
				if (object instanceof Solution)
					trait_trySolution.this.solver.trySolution((Solution)object);
			}
		});
	}

}
