package net.welvano.tb.tb05;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

/**
 * Lösche den Suffix, wenn er existiert
 */
public class sol_stripSuffix extends Solution {

    private String suffix;

    public sol_stripSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Used before fromTree; suffix stays null until that sets it.
     */
    public sol_stripSuffix() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        // Null means this rule does not apply to the input.
        if (!input.endsWith(suffix)) return null;
        // E.g. the suffix "ing" turns "walking" into "walk". An input equal to the suffix gives
        // "".
        return input.substring(0, input.length() - suffix.length());
    }

    public Tree toTree() {
        return new Tree(this).addString(suffix);
    }

    public void fromTree(Tree tree) {
        suffix = tree.getString(0);
    }

}
