package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Receives the tree of each solution a solver submits.
 */
public interface SolutionListener {
	
	/**
	 * Called during the solver's run, before Done ends it.
	 */
	public void solutionSubmitted (Tree solution);
}
