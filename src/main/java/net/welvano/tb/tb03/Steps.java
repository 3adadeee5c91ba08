/*
 * Ordered list of Steps run one after another, with an optional Terminator that can stop the run
 * early.
 */
package net.welvano.tb.tb03;

import java.util.ArrayList;
import java.util.List;

public class Steps {

    List<Step> steps = new ArrayList<Step>();
    private Terminator terminator;

    public void add(Step s) {
        steps.add(s);
    }

    public void runAll() {
        for (Step step : steps) {

            // Checked before each step rather than after it; with no terminator set, every step
            // runs.
            if (shouldTerminate()) return;

            step.run();
        }
    }

    private boolean shouldTerminate() {
        return terminator != null && terminator.shouldTerminate();
    }

    public void setTerminator(Terminator terminator) {
        this.terminator = terminator;
    }
}
