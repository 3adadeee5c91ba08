/*
 * Runs a series of line-edit test scripts against solver1 and prints a score. The printed value is
 * the failure score minus the summed per-script scores, so a higher printed value means the solver
 * needed fewer examples.
 */
package net.welvano.tb.tb05;

import net.welvano.tb.brains.Solver;
import net.welvano.tb.common.Script;

public class StandardTestSeries {

    public static Solver getSolver() {
        return new solver1();
    }

    public static void main(String[] args) {
        Script s1 = new Script();
        s1.addExample("bla", "BLA");
        s1.addExample("this", "THIS");
        s1.addExample("and that", "AND THAT");

        Script s2 = new Script();
        s2.addExample("YES", "yes");
        s2.addExample("A TEXT", "a text");
        s2.addExample("AND SOME MORE", "and some more");

        Script s3 = new Script();
        s3.addExample("abc", "ptwotw");
        s3.addExample("sokfpo", "GKEOGKrslp");
        s3.addExample("??", "!!#!");

        TestSet t = new TestSet();
        // Only the line-edit scripts make up the set that is scored.
        addLineEditTests(t);

        // Makes each accepted solution's tree get printed.
        TestSet.debug = true;
        int score = t.scoreSolver(getSolver());
        // The worst possible total, reached when no script is solved.
        int failure = t.failureScore();
        String perfect = "";
        // Zero means every script was solved from its first example alone.
        if (score == 0) perfect = " (perfect)";
        // Example: five scripts of length 2 give a failure of 10; if each is solved only after its
        // second example, the score is 5 and "5 of 10" is printed.
        System.out.println("Score: " + (failure - score) + " of " + failure + perfect);
    }

    /**
     * Each script pairs inputs with expected outputs, and its examples share one edit, such as
     * dropping the trailing '>' or adding a two-space indent.
     */
    private static void addLineEditTests(TestSet t) {
        t.add(new Script(
                "<chdir></chdir>", "<chdir></chdir", // lose the '>'
                "<priority>normal</priority>", "<priority>normal</priority"
        ));
        t.add(new Script(
                "<chdir></chdir>", "  <chdir></chdir>", // 2-space-indent
                "<priority>normal</priority>", "  <priority>normal</priority>"
        ));
        t.add(new Script(
                "      <chdir></chdir>", "   <chdir></chdir>", // other indent
                "   <priority>normal</priority>", "<priority>normal</priority>"
        ));
        t.add(new Script(
                "i++;", "i++; // rubbish!", // add comment
                "j++;", "j++; // rubbish!"
        ));
        t.add(new Script(
                "  void bla();", "  public void bla();", // propagate prefix
                "  void blubb();", "  public void blubb();"
        ));
    }
}
