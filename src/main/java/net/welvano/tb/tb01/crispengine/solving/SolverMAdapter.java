package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Solution;

/**
 * Listens to a SolverM; override the events wanted.
 */
public class SolverMAdapter {
	
	/**
	 * A candidate that did not verify.
	 */
	public void triedSolution (Solution solution) {}
	
	/**
	 * A subsolver was made for a subtask and is about to run.
	 */
	public void subsolveStarted (SolverM subsolver) {}
}
