/*
 * Tries to repair each candidate the solver tries. A listener registered in init takes each tried
 * solution and builds a script that maps its raw output on every example to the expected output.
 * If that script looks solvable, it solves it as a subtask and tries the chained result. run is
 * empty, so all the work happens through the listener.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

import tb.sol_postBuild;

public class trait_adaptSolution extends Trait {

	@Override public void run() {
		// the work is done by the solver listener registered in init
	}

	@Override public void init(final SolverM solver) {
		super.init(solver);
		solver.addSolverListener(new SolverMAdapter() {
			@Override public void triedSolution(final Solution solution) {
				log("working on: " + solution);
				
				// Make script for adaptation.
				
				ScriptMaker adaptationScriptMaker = new ScriptMaker() {
					// Gives null as soon as the candidate returns null for any example input,
					// which makes probablySolvable reject the attempt.
					@Override public Script makeScript() {
						Script s0 = solver.makeScript();
						Script s1 = new Script();
						for (Example ex : s0) {
							String rawOutput = solution.compute(ex.input);
							if (rawOutput == null) return null;
							s1.example(rawOutput, ex.output);
						}
						return s1;
					}
				};
				
				// skip if it's probably not solvable.
				
				if (!probablySolvable(adaptationScriptMaker.makeScript())) return;
				
				// solve.
				
				Subtask subtask = new Subtask(
						solver.task,
						"adaptSolution",
						adaptationScriptMaker);
				
				if (subsolve(subtask)) {
					// sol_postBuild is given the subtask's solution together with the candidate it
					// adapts.
					trySolution(new sol_postBuild(subtask.solution, solution));
				}
			}
		});
	}
	
	/**
	 * A null script counts as unsolvable; otherwise the answer comes from
	 * TBUtils.outputsContainInputs.
	 */
	private boolean probablySolvable(Script script) {
		if (script == null) return false;
		
		if (verbose()) log(script);
		
		return TBUtils.outputsContainInputs(script);
		
	}

}
