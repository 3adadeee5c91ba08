/*
 * Solver that derives prefix edits from the script's first example and tries each one as a
 * candidate. The candidates are an added prefix, a dropped prefix, and a replaced prefix in front
 * of an ending that input and output share.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Solver for prefix modification
 */
public class solver_modPrefix extends Solver {

    public void runImpl() throws Done {

        // Candidates come from the first example alone.
        Example e = getScript().get(0);

        // An unchanged example gives no prefix to learn.
        if (e.output.equals(e.input)) {
            return;
        }

        // Example: "<chdir></chdir>" to "  <chdir></chdir>" gives the prefix "  ".
        if (e.output.endsWith(e.input)) {
            String prefix = e.output.substring(0, e.output.length() - e.input.length());
            trySolution(new sol_addPrefix(prefix));
        }
        // Example: "      <chdir></chdir>" to "   <chdir></chdir>" gives the dropped prefix "   ".
        if (e.input.endsWith(e.output)) {
            String prefix = e.input.substring(0, e.input.length() - e.output.length());
            trySolution(new sol_dropPrefix(prefix));
        }
        String suffix = TBUtils.commonSuffix(e.input, e.output);
        // If the shared ending is " void bla();", then "  void bla();" to "  public void bla();"
        // gives old prefix " " and new prefix "  public".
        if (suffix.length() != 0) {
            trySolution(new sol_replacePrefix(dropSuffix(e.input, suffix), dropSuffix(e.output, suffix)));
        }
    }

    /**
     * Precondition: suffix is an ending of s.
     */
    private String dropSuffix(String s, String suffix) {
        return s.substring(0, s.length() - suffix.length());
    }

    // Kein Konfigurationsdatensatz
    public void fromTree(Tree tree) { }

}
