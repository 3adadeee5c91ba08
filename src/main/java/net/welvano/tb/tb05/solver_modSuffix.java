/*
 * Solver that derives suffix edits from the script's first example and tries each one as a
 * candidate: stripping an extra ending of the input, or adding one that the output has.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Solver for suffix modification
 */
public class solver_modSuffix extends Solver {

    public void runImpl() throws Done {
        Example e = getScript().get(0);

        // An unchanged example gives no suffix to learn.
        if (e.output.equals(e.input)) {
            return;
        }

        // Example: "<chdir></chdir>" to "<chdir></chdir" gives the suffix ">".
        if (e.input.startsWith(e.output)) {
            String suffix = e.input.substring(e.output.length());
            trySolution(new sol_stripSuffix(suffix));
        }
        // Example: "i++;" to "i++; // rubbish!" gives the suffix " // rubbish!".
        if (e.output.startsWith(e.input)) {
            String suffix = e.output.substring(e.input.length());
            trySolution(new sol_addSuffix(suffix));
        }

    }

    // Kein Konfigurationsdatensatz
    public void fromTree(Tree tree) { }

}
