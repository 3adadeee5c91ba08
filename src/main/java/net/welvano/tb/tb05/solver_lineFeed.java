package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;

/**
 * Solver for line feed manipulation
 */
public class solver_lineFeed extends Solver {

    public void runImpl() throws Done {
        // The only candidate here removes one blank line after each line.
        trySolution(new sol_halveLineFeeds());
    }

    public void fromTree(Tree tree) {
        // no config at the moment
    }

}
