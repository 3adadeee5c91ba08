/*
 * Solution that puts a fixed prefix in front of the input; the prefix is its only stored string.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Verwende einen String als Präfix
 */
public class sol_addPrefix extends Solution {

    private String prefix;

    public sol_addPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * For building from a tree; fromTree sets the prefix.
     */
    public sol_addPrefix() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        // Example: the prefix "public " turns "void bla();" into "public void bla();".
        return prefix + input;
    }

    public Tree toTree() {
        return new Tree(this).addString(prefix);
    }

    public void fromTree(Tree tree) {
        prefix = tree.getString(0);
    }

}
