/*
 * Checks single solutions on fixed inputs. Then it stores each kind of solution in a Brain and
 * asks a fresh Brain on the same folder, which must give the answer that the solution computes
 * directly.
 */
package tb;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.trait_lettershift.sol_lettershift;
import net.welvano.tb.tb01.crispengine.solving.trait_math.sol_fixedFactor;
import net.welvano.tb.tb01.crispengine.solving.trait_suffixAfterSep.sol_suffix;
import net.welvano.tb.tb01.crispengine.solving.trait_wordByWord.sol_wordByWord;
import net.welvano.tb.tb07.solver2.trait_chooseLine.sol_chooseLine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolutionsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void chartransReplacesEveryOccurrence() {
    assertEquals("xbx", new sol_chartrans('a', 'x').compute("aba"));
  }

  @Test
  public void dropPrefixSuffixNeedsBothWithoutOverlap() {
    sol_dropPrefixSuffix sol = new sol_dropPrefixSuffix("<", ">");
    assertEquals("ab", sol.compute("<ab>"));
    assertEquals("", sol.compute("<>"));
    assertNull(sol.compute("<ab"));
    // The prefix ab and the suffix ba would share the middle b of aba, so there is no match.
    assertNull(new sol_dropPrefixSuffix("ab", "ba").compute("aba"));
  }

  @Test
  public void scaffoldReplacesEachMark() {
    assertEquals("[x|x]", new sol_scaffold("[{!}|{!}]").compute("x"));
  }

  @Test
  public void postBuildRunsFirstThenAfterAndPassesNull() {
    // The second argument runs first on the input and its result goes to the first. A null from
    // it, as for ab with no angle brackets, passes through as null.
    sol_postBuild sol = new sol_postBuild(new sol_scaffold("({!})"), new sol_dropPrefixSuffix("<", ">"));
    assertEquals("(ab)", sol.compute("<ab>"));
    assertNull(sol.compute("ab"));
  }

  @Test
  public void jsBindsInput() {
    assertEquals("BLA", new sol_js("input.toUpperCase()").compute("bla"));
    // A script result of undefined gives null.
    assertNull(new sol_js("undefined").compute("bla"));
  }

  /** Each solution, stored in a brain and read back by a fresh Brain on the same folder, answers the same. */
  @Test
  public void brainAnswersTheSameAfterReload() throws Exception {
    String dir = folder.newFolder("b.solutions").getPath();
    Brain brain = new Brain(dir);
    brain.setAutoSolve(false);
    check(brain, new sol_id(), "in");
    // The quotes and the newline test how the stored form keeps special characters.
    check(brain, new sol_const("the \"const\"\n"), "in");
    check(brain, new sol_chartrans('a', 'x'), "aba");
    check(brain, new sol_dropPrefixSuffix("<", ">"), "<ab>");
    check(brain, new sol_scaffold("[{!}]"), "x");
    check(brain, new sol_postBuild(new sol_scaffold("({!})"), new sol_dropPrefixSuffix("<", ">")), "<ab>");
    check(brain, new sol_lua("return input:upper()"), "ab");
    check(brain, new sol_lua_eval(), "1+2+3");
    check(brain, new sol_js("input + input.length"), "ab");
    check(brain, new sol_fixedFactor(3), "6");
    check(brain, new sol_lettershift(-1), "b");
    check(brain, new sol_chooseLine(2), "a\nb\nc");
    // Given as trees. Here a:bc gives bc, the text after the colon, and ab ba turns each a into x
    // word by word, giving xb bx.
    checkTree(brain, new Tree(sol_suffix.class).addUnquotedString(":"), "a:bc", "bc");
    checkTree(brain, new Tree(sol_wordByWord.class).setString("sep", " ").add(new sol_chartrans('a', 'x').toTree()),
        "ab ba", "xb bx");
  }

  private void check(Brain brain, Solution sol, String input) {
    // Computed directly first, because a null would let the comparison pass without testing
    // anything, so a null is rejected.
    String expected = sol.compute(input);
    assertNotNull(expected);
    checkTree(brain, sol.toTree(), input, expected);
  }

  private void checkTree(Brain brain, Tree solution, String input, String expected) {
    brain.setSolution(solution);
    // A new Brain on the same folder has only what was stored to go on; the tree's text names the
    // failing solution.
    assertEquals(solution.toString(), expected, new Brain(brain.getDir()).ask(input));
  }
}
