/*
 * Removes one empty line directly after each line, then joins what is left with line feeds.
 */
package net.welvano.tb.tb05;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.Solution;

/**
 * Entferne jeweils eine Leerzeile, die auf eine Zeile folgt
 */
public class sol_halveLineFeeds extends Solution {

    public String compute(String input) {
        // Carriage returns before line feeds are dropped, and split discards trailing empty lines.
        String[] lines = input.split("\r?\n");
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < lines.length) {
            out.add(lines[i]);
            i++;
            // Example: the lines a, "", "", b keep a, skip the first empty line, keep the second,
            // and keep b, so "a\n\n\nb" becomes "a\n\nb".
            if (i < lines.length && lines[i].length() == 0) {
                i++;
            }
        }
        // The output uses bare line feeds even if the input had carriage returns.
        return StringUtil.join("\n", out);
    }

    // Kein Konfigurationsdatensatz
    public void fromTree(Tree tree) { }

}
