/*
 * Top-level solver. It first tries upper-casing and lower-casing the whole input, then hands off
 * to the line-edit, line-feed and association solvers in that order. It stops at the first
 * delegateTo call that returns true.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;

import tb.sol_js;
import tb.solver_assoc;

/**
 * Dispatcher for solver
 */
public class solver1 extends Solver {

    public void runImpl() {
        // A Done thrown anywhere below ends the search and is caught here as normal completion.
        try {
            trySolution(new sol_js("input.toUpperCase()"));
            trySolution(new sol_js("input.toLowerCase()"));

            // The order sets priority: line edits are tried before line-feed changes.
            if (delegateTo(new solver_lineEdits())) return;
            if (delegateTo(new solver_lineFeed())) return;
            if (delegateTo(new solver_assoc())) return;
        } catch (Done e) {
            // OK
        }
    }

    public void fromTree(Tree tree) {
        // no config at the moment
    }

}
