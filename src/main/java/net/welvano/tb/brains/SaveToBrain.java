package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Stores each submitted solution as the brain's solution.
 */
public class SaveToBrain implements SolutionListener {
	
	private Brain brain;
	
	public SaveToBrain (Brain brain) {
		this.brain = brain;
	}
	
	@Override
	public void solutionSubmitted (Tree solution) {
		// Runs once per submission; a Solver run submits at most once.
		brain.setSolution(solution);
	}
}
