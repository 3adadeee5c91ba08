/*
 * Builds a SubsolveTree by hanging a listener on the root solver and, from inside that listener,
 * on each subsolver as it starts, so every subsolve lands under its parent.
 */
package net.welvano.tb.tb01.crispengine.monitoring;

import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.SolverMAdapter;

/**
 * Records which subsolves a solver runs, at any depth.
 */
public class SubsolveTreeMaker {
	
	private SubsolveTree tree;
	
	/**
	 * Call before the solver runs.
	 */
	public void init (SolverM solver) {
		// Each call starts a fresh tree for getTree to return.
		tree = new SubsolveTree(solver);
		listen(tree);
	}
	
	private void listen (final SubsolveTree node) {
		node.solver.addSolverListener(new SolverMAdapter() {
			@Override public void subsolveStarted(SolverM subsolver) {
				SubsolveTree child = new SubsolveTree(subsolver);
				node.subsolves.add(child);
				listen(child);
			}
		});
	}
	
	public SubsolveTree getTree () {
		return tree;
	}
}
