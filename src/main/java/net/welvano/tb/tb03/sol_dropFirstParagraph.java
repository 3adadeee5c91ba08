package net.welvano.tb.tb03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.welvano.tb.common.Solution;

/**
 * Find the first paragraph, and exclude it from the output.
 * If there's no paragraph: return the empty output.
 */
public class sol_dropFirstParagraph extends Solution {

    public String compute(String input) {
        // A blank line here is two line breaks, each either LF or CRLF.
        Matcher m = Pattern.compile("\r?\n\r?\n").matcher(input);
        List<Section> sections = new ArrayList<Section>();

        // Only the first match counts. Example: "a\r\nb\r\n\r\nc\r\n\r\ndd" matches at 4..8,
        // giving section (8,15).
        if (m.find()) sections.add(new Section(m.end(), input.length()));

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
        String output = new sol_dropFirstParagraph().compute(input);
        System.out.println(output);
        SectionsUtil.printSections(input, output);
    }
}
