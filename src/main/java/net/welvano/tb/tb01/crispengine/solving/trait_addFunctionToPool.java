/*
 * Registers a circulation listener that adds each circulated Solution to the solver's function
 * pool and ignores other objects; run does nothing.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Solution;

public class trait_addFunctionToPool extends Trait {

	@Override public void init(SolverM solver) {
		super.init(solver);
		solver.addCirculationListener(new CirculationListener() {
			@Override public void circulate(Object object) {
				if (object instanceof Solution)
					trait_addFunctionToPool.this.solver.addFunctionToPool((Solution)object);
			}
		});
	}

	@Override public void run() {}

}
