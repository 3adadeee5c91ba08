package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;

/**
 * Solver for line editing
 */
public class solver_lineEdits extends Solver {

    public void runImpl() throws Done {
        // Suffix edits are tried before prefix edits, and the first delegate returning true wins.
        if (delegateTo(new solver_modSuffix())) return;
        if (delegateTo(new solver_modPrefix())) return;
    }

    public void fromTree(Tree tree) {
        // no config at the moment
    }

}
