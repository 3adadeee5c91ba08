package net.welvano.tb.brains;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.PersistentObject;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;

/**
 * Searches a solution for a brain's examples. runImpl offers candidates through trySolution;
 * the first one that verifies goes to the solution listeners and ends the run with Done.
 */
public abstract class Solver extends PersistentObject {
	
	protected Brain brain;
	private List<SolutionListener> solutionListeners = new ArrayList<>();
	/**
	 * Set once this solver or one of its delegates has submitted a solution in the current run.
	 */
	private boolean submitted;
	
	/**
	 * Listeners added for an earlier brain are dropped, so they get no solutions for this one.
	 */
	public void setBrain (Brain brain) {
		this.brain = brain;
		// A new list instead of clearing, so a delegate sharing the old list keeps it.
		solutionListeners = new ArrayList<>();
	}
	
	public void addSolutionListener (SolutionListener listener) {
		solutionListeners.add(listener);
	}
	
	public void run () {
		// Reset so an earlier run's submission does not count.
		submitted = false;
		try {
			// Returning normally means no candidate verified.
			runImpl();
		} catch (Done done) {
			// a solution was found
		}
	}
	
	public abstract void runImpl () throws Done;
	
	/**
	 * Returns normally if the candidate does not verify against the script.
	 */
	public void trySolution (Solution solution) throws Done {
		// The script is rebuilt from the brain for each candidate.
		if ( ! new Verifier().verify(getScript(), solution)) return;
		Tree tree = solution.toTree();
		for (SolutionListener listener : solutionListeners)
			listener.solutionSubmitted(tree);
		// Set before throwing, so a delegating solver also sees the submission.
		submitted = true;
		throw new Done();
	}
	
	/**
	 * Runs the other solver on this brain, with these listeners. Returns true if it submitted a
	 * solution; a Done it throws ends this run too.
	 */
	public boolean delegateTo (Solver solver) throws Done {
		solver.brain = brain;
		// The same list, not a copy: listeners added later through either solver reach both.
		solver.solutionListeners = solutionListeners;
		// The delegate's own flag, read only if runImpl returns normally.
		solver.submitted = false;
		try {
			solver.runImpl();
		} catch (Done done) {
			// A Done from the delegate means it submitted.
			submitted = true;
			throw done;
		}
		// A delegate that catches its own Done returns normally with its flag set.
		if (solver.submitted) submitted = true;
		return solver.submitted;
	}
	
	public Script getScript () {
		return brain.makeScript();
	}
	
	public static Solver solverFromTree (Tree tree) {
		return TreeUtil.treeToObject(Solver.class, tree);
	}
	
	public static Solver solverFromText (String text) {
		return solverFromTree(Tree.parse(text));
	}
}
