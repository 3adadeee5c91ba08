/*
 * Runs solvers on small tasks. The prefix task makes examples of a random word w mapped to "re: "
 * + w. prefixSolver builds a SolverM with a depth limit and three traits, and runs it on this
 * thread before returning. The tests check that the standard traits solve three tasks, that prefix
 * stripping plus one subsolve handles the prefix task, that solver2 learns a character
 * replacement, that trait_math survives a zero input, and that a task with unrelated outputs stays
 * unsolved.
 */
package net.welvano.tb.tb01.crispengine.solving;

import static org.junit.Assert.*;

import cytaren.util.Lizt;

import java.util.List;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.QuickTask;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.tasks.task_howManyChars;
import net.welvano.tb.tb01.crispengine.tasks.task_howManySpaces;
import net.welvano.tb.tb01.crispengine.tasks.task_id;
import net.welvano.tb.tb07.solver2.solver2;

import org.junit.Test;

public class SolverMTest {
	
	/** Outputs are the input with a prefix: solved by stripping it and subsolving the rest. */
	static CTask prefixTask () {
		return new QuickTask() {
			public Example makeExample() {
				// A new random word for each example, so the solution has to hold for any word.
				String w = TBUtils.randword();
				return new Example(w, "re: " + w);
			}
		};
	}
	
	static SolverM prefixSolver (int maxDepth) {
		SolverM solver = new SolverM();
		solver.maxDepth = maxDepth;
		// Only these three traits are tried, so the solution has to come from combining them.
		solver.setTraitsMaker(new TraitsMaker() {
			public List<Trait> makeTraits() {
				return Lizt.of((Trait) new trait_trySolution(), new trait_standardFunctions(), new trait_dropPrefixSuffix2());
			}
		});
		solver.setTask(prefixTask());
		solver.run();
		return solver;
	}
	
	@Test public void textUISolverSolvesTheThreeTasks () {
		List<CTask> tasks = Lizt.of((CTask) new task_id(), new task_howManyChars(), new task_howManySpaces());
		new TextUISolver(new StandardTraits()).solveTasks(tasks);
		for (CTask task : tasks) assertTrue(task.name, task.solved());
	}
	
	@Test public void solvesAPrefixTask () {
		SolverM solver = prefixSolver(3);
		assertTrue(solver.solved());
		// "xyz" was not among the examples; the solution adds the prefix to any input.
		assertEquals("re: xyz", solver.getSolution().compute("xyz"));
	}
	
	@Test public void subsolveStopsAtTheDepthLimit () {
		assertFalse(prefixSolver(0).solved());
		// Depth 0 allows no subsolve. Depth 1 allows one: after "re: " is dropped, the rest is the
		// identity.
		assertTrue(prefixSolver(1).solved());
	}
	
	@Test public void solvesACharTranslationTask () {
		SolverM solver = new solver2();
		solver.setTask(new CTask("l to x", new ScriptMaker() {
			// Every 'l' becomes 'x' and other characters stay, so "lal" gives "xax".
			public Script makeScript() {return new Script("hello", "hexxo", "lol", "xox");}
		}));
		solver.run();
		assertEquals("xax", solver.getSolution().compute("lal"));
	}
	
	/** trait_math derives no factor from a first input of zero, and doesn't divide by it. */
	@Test public void mathTraitTakesAZeroInput () {
		SolverM solver = new SolverM();
		solver.setTask(new CTask("times 3", new ScriptMaker() {
			// The first example has input 0, so a factor taken from it would mean dividing 6 by 0;
			// the task stays unsolved.
			public Script makeScript() {return new Script("0", "0", "2", "6");}
		}));
		Trait trait = new trait_math();
		// Only this trait runs, through init and run, without solver.run.
		trait.init(solver);
		trait.run();
		assertFalse(solver.solved());
	}
	
	@Test public void taskNoTraitSolvesEndsUnsolved () {
		CTask task = new QuickTask() {
			// Input and output are independent random words, so no trait can relate them.
			public Example makeExample() {return new Example(TBUtils.randword(), TBUtils.randword());}
		};
		for (SolverM solver : new SolverChain(Lizt.of(task), new StandardTraits(), false)) solver.run();
		assertFalse(task.solved());
	}
}
