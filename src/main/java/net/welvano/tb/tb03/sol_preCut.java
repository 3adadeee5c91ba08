/*
 * Solution that first runs a pre-cutter to pick out one part of the input, then applies a second
 * solution to that part only. The resulting sections are shifted back to positions in the full
 * input. Both inner solutions must return section lists in tree text form. The pair is stored as
 * two child trees, with the pre-cutter first.
 */
package net.welvano.tb.tb03;

import cytaren.util.Tree;

import java.util.List;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

public class sol_preCut extends Solution {

    private Solution preCutter;
    private Solution solution;

    public sol_preCut(Solution preCutter, Solution solution) {
        this.preCutter = preCutter;
        this.solution = solution;
    }

    /**
     * For building from a tree; fromTree must fill both fields before compute is called.
     */
    public sol_preCut() {
        // serziale Konfiguration
    }

    public String compute(String input) {
        String s = preCutter.compute(input);
        List<Section> preCutterSections = SectionsUtil.parseSections(s);

        System.out.println("sections: " + preCutterSections.size());
        // Works only when the pre-cutter yields exactly one section; zero or several sections give
        // null.
        if (preCutterSections.size() == 1) {
            String sub = preCutterSections.get(0).getText(input);
            String hint = solution.compute(sub);
            List<Section> partialSections = SectionsUtil.parseSections(hint);
            // Example: a pre-cut section at 8–15 and an inner section at 0–1 become 8–9.
            shift(partialSections, preCutterSections.get(0).start);
            return SectionsUtil.sectionsToString(partialSections);
        }
        return null; // Keine Ausgabe
    }

    private void shift(List<Section> sections, int offset) {
        for (Section s : sections) {
            s.start += offset;
            s.end += offset;
        }
    }

    public void fromTree(Tree t) {
        // The child order matches toTree: the pre-cutter is at index 0 and the inner solution at
        // index 1.
        preCutter = TBUtils.solutionFromTree(t.get(0));
        solution = TBUtils.solutionFromTree(t.get(1));
    }

    public Tree toTree() {
        return new Tree(this).add(preCutter.toTree()).add(solution.toTree());
    }
}
