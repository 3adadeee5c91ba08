/*
 * Base for engines that try candidate solutions inside run(). Each candidate goes through verify,
 * which keeps the first one that passes the input's examples, and solved() and getSolution()
 * report that result. setInput must be called before the first verify, because the check reads the
 * input's examples.
 */
package net.welvano.tb.tb03;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.StaticVerifier;

public abstract class GenericEngine {

    private GenericEngineInput input;
    private Solution solution;

    public void setInput(GenericEngineInput input) {
        this.input = input;
    }

    public abstract void run();

    public Solution getSolution() {
        return solution;
    }

    protected void verify(Solution sol) {
        // The first accepted candidate wins; any later candidate returns here without being
        // checked.
        if (solution != null) return;

        if (verifiesAgainstExamples(sol)) {
            solution = sol;
        }
    }

    private boolean verifiesAgainstExamples(Solution sol) {
        // Without examples, any candidate is accepted.
        if (input.examples == null) return true;
        return StaticVerifier.verify(input.examples, sol);
    }

    public boolean solved() {
        return solution != null;
    }

}
