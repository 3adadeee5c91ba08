/*
 * Solution that swaps one fixed prefix for another; both prefixes are stored as strings, old
 * first.
 */
package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Ersetze den Präfix, wenn er existiert
 */
public class sol_replacePrefix extends Solution {

    private String oldPrefix;
    private String newPrefix;

    public sol_replacePrefix(String oldPrefix, String newPrefix) {
        this.oldPrefix = oldPrefix;
        this.newPrefix = newPrefix;
    }

    /**
     * For building from a tree; fromTree sets both prefixes.
     */
    public sol_replacePrefix() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        // Input that lacks the old prefix gives null.
        if (!input.startsWith(oldPrefix)) return null;
        String rest = input.substring(oldPrefix.length());
        // Example: old prefix "      " and new prefix "   " turn "      <chdir>" into "
        // <chdir>".
        return newPrefix + rest;
    }

    public Tree toTree() {
        return new Tree(this).addString(oldPrefix).addString(newPrefix);
    }

    public void fromTree(Tree tree) {
        oldPrefix = tree.getString(0);
        newPrefix = tree.getString(1);
    }

}
