/*
 * A half-open character range [start, end) into a text, which can be turned into a Tree node named
 * section and read back from one.
 */
package net.welvano.tb.tb03;

import cytaren.util.Tree;

public class Section {

    public int start;
    public int end;

    public Section(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Section(Tree t) {
        this.start = t.getInt("start");
        this.end = t.getInt("end");
    }

    public Tree toTree() {
        return new Tree("section").
                set("start", start).set("end", end);
    }

    /**
     * Throws if the range falls outside s or end is before start.
     */
    public String getText(String s) {
        return s.substring(start, end);
    }

}
