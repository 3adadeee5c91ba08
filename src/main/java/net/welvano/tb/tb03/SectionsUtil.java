/*
 * Converts lists of Sections to and from their tree text form. sectionsToString adds each
 * section's tree as a child of an empty root, and parseSections reads them back from the root's
 * nameless children.
 */
package net.welvano.tb.tb03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

public class SectionsUtil {
    static String sectionsToString(List<Section> sections) {
        Tree t = new Tree();
        for (Section s : sections) t.add(s.toTree());
        return t.toString();
    }

    /**
     * Prints each section listed in the tree text as its substring of s in angle brackets, one per
     * line.
     */
    static void printSections(String s, String tree) {
        for (Tree t : Tree.parse(tree).namelessChildren()) {
            int start = t.getInt("start");
            int end = t.getInt("end");
            System.out.println("<" + s.substring(start, end) + ">");
        }
    }

    /**
     * Expects the text form written by sectionsToString.
     */
    public static List<Section> parseSections(String s) {
        return sectionsFromTree(Tree.parse(s));
    }

    public static List<Section> sectionsFromTree(Tree tree) {
        List<Section> list = new ArrayList<Section>();
        for (Tree t : tree.namelessChildren()) list.add(new Section(t));
        return list;
    }

}
