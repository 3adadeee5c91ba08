package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.ToTree;

/**
 * Makes a fresh SolverM for each run; stored as a tree in a brain's solver config.
 */
public interface SolverMaker extends ToTree {
	
	/**
	 * Each call should give a new SolverM, so no two runs share solver state.
	 */
	public SolverM make ();
}
