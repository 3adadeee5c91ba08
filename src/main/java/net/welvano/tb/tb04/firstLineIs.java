/*
 * ThingQuery that matches things whose first line, cut at the first line feed and trimmed, equals
 * the stored text. Its tree form holds that text as its single string.
 */
package net.welvano.tb.tb04;

import cytaren.util.FromTree;
import cytaren.util.ToTree;
import cytaren.util.Tree;

/**
 * Select everything whose first line (whitespace stripped) is a certain string.
 */
public class firstLineIs implements ThingQuery, FromTree, ToTree {

    String text;

    /**
     * For building from a tree; fromTree must set text before matches is called.
     */
    public firstLineIs() {

    }

    public firstLineIs(String text) {
        this.text = text;
    }

    public boolean matches(DBThing t) {
        return text.equals(getFirstLine(t));
    }

    private String getFirstLine(DBThing t) {
        String s = t.contents;
        int lf = s.indexOf('\n');
        // A carriage return before the line feed is removed by trim; for example, "Type: Blog
        // entry\r\nText: ..." gives "Type: Blog entry".
        String first = lf >= 0 ? s.substring(0, lf) : s;
        return first.trim();
    }

    public void fromTree(Tree t) {
        this.text = t.getString(0);
    }

    public Tree toTree() {
        return new Tree(this).addString(text);
    }
}
