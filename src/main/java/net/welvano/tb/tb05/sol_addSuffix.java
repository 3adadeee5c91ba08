/*
 * Solution that appends a fixed suffix to the input; the suffix is its only stored string.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Verwende einen String als Suffix
 */
public class sol_addSuffix extends Solution {

    private String suffix;

    public sol_addSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * For building from a tree; fromTree sets the suffix.
     */
    public sol_addSuffix() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        // Example: the suffix " // rubbish!" turns "i++;" into "i++; // rubbish!".
        return input + suffix;
    }

    public Tree toTree() {
        return new Tree(this).addString(suffix);
    }

    public void fromTree(Tree tree) {
        suffix = tree.getString(0);
    }

}
