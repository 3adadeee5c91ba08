/*
 * Solution that removes a fixed prefix from the input; the prefix is its only stored string.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Lösche, wenn ein String existiert
 */
public class sol_dropPrefix extends Solution {

    private String prefix;

    public sol_dropPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * For building from a tree; fromTree sets the prefix.
     */
    public sol_dropPrefix() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        // Input without the prefix gives null rather than passing through unchanged.
        if (!input.startsWith(prefix)) return null;
        // Example: the prefix "   " turns "      x" into "   x".
        return input.substring(prefix.length());
    }

    public Tree toTree() {
        return new Tree(this).addString(prefix);
    }

    public void fromTree(Tree tree) {
        prefix = tree.getString(0);
    }

}
