/*
 * Scores a Solver on a set of Scripts. For each script, the solver gets a fresh in-memory brain
 * and is run again after each example is added. The script's score is the index of the example at
 * which the brain first holds a solution that passes the whole script, or the script's length if
 * that never happens. Lower totals are better.
 */
package net.welvano.tb.tb05;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.MemoryBrain;
import net.welvano.tb.brains.SaveToBrain;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.StaticVerifier;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * A set of test scripts
 */
public class TestSet {

    List<Script> scripts = new ArrayList<Script>();

    /**
     * When set, each accepted solution's tree is printed.
     */
    public static boolean debug;

    public void add(Script s) {
        scripts.add(s);
    }

    public static int scoreSolver(Solver solver, Script s) {
        // A new brain for each script, so it starts with none of the earlier scripts' examples.
        Brain brain = new MemoryBrain();
        solver.setBrain(brain);
        solver.addSolutionListener(new SaveToBrain(brain));
        for (int i = 0; i < s.length(); i++) {
            Example e = s.get(i);
            // Examples are revealed one at a time, so the score shows how many the solver needed.
            brain.addExample(e);
            solver.run();
            Solution solution = brain.getSolution();
            if (solution != null) {
                // Checked against the whole script, not only the examples seen so far, so a
                // solution that fits only the first example does not count.
                if (StaticVerifier.verify(s, solution)) {
                    if (debug) {
                        System.out.println("Solution: " + solution.toTree());
                    }
                    // Example: a solution found after the first example scores 0, after the second
                    // 1.
                    return i;
                }
            }

        }
        // An unsolved script scores the maximum, equal to its number of examples.
        return failureScore(s);
    }

    public static int failureScore(Script s) {
        return s.length();
    }

    /**
     * Sums the per-script scores; compare the result with failureScore().
     */
    public int scoreSolver(Solver solver) {
        int score = 0;
        for (Script s : scripts) {
            score += scoreSolver(solver, s);
        }
        return score;
    }

    public int failureScore() {
        int failure = 0;
        for (Script s : scripts) failure += failureScore(s);
        return failure;
    }
}
