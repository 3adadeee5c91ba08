/*
 * Splits the input at blank lines, meaning two line breaks that may each be preceded by a carriage
 * return. The non-empty paragraphs are returned as Sections in their tree text form.
 */
package net.welvano.tb.tb03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.welvano.tb.common.Solution;

public class sol_paragraphsSplitter extends Solution {

    public String compute(String input) {
        Matcher m = Pattern.compile("\r?\n\r?\n").matcher(input);
        List<Section> sections = new ArrayList<Section>();
        int pos = 0;
        while (m.find()) {
            // Skips empty stretches, such as a blank line at the very start or two blank-line
            // matches back to back.
            if (m.start() > pos) {
                sections.add(new Section(pos, m.start()));
            }
            // The next paragraph begins right after the separator.
            pos = m.end();
        }
        // Example: the input in main has length 15 and separators ending at 8 and 13, which gives
        // sections 0–4, 8–9 and 13–15.
        if (pos < input.length()) {
            sections.add(new Section(pos, input.length()));
        }
        return SectionsUtil.sectionsToString(sections);
    }

    public void fromTree(Tree t) {
        // no fields yet
    }

    public Tree toTree() {
        return new Tree(this);
    }

    public static void main(String[] args) {
        String input = "a\r\nb\r\n\r\nc\r\n\r\ndd";
        String output = new sol_paragraphsSplitter().compute(input);
        System.out.println(output);
        SectionsUtil.printSections(input, output);
    }
}
