/*
 * Extends TreeGrammar so a declarations section written as numbered lines like "12. term" becomes
 * a list of TBDecl entries. The constructor adds a LINE_NR token of digits followed by a dot. put
 * replaces the productions for CompilationUnit, Declarations and Declaration, so the input is an
 * optional left-recursive list of LINE_NR Term pairs. parseDecls calls prepare to reset the list,
 * runs interpret, and returns the entries collected by the semantic actions.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;
import cytaren.util.TreeGrammar;

import gi.Grammar;
import gi.Lexicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * This class exists in order to get the lines and line numbers
 * of declarations in a "declarations" part in a problem (hence what
 * "TB" refers to).
 */
public class TBDeclsGrammar extends TreeGrammar {
  private ArrayList<TBDecl> decls;
  
  public TBDeclsGrammar() {
    super(false);
    put("LINE_NR", new Lexicon.Concatenation(
        new Lexicon.Repetition(Lexicon.PosixClass.digit(), 1, -1),
        new Lexicon.Singleton(".")));
  }
  @Override
  protected void declaration(Tree x) {
    System.out.println("Declaration: " + x);
    super.declaration(x);
  }

  @Override
  protected void put(Object s, Object[][] r) {
    if (s.equals("CompilationUnit")) {
      // The empty alternative accepts input with no declarations, which yields an empty list.
      r = new Object[][]{
        {},
        new Object[]{"Declarations"},
      };
    } else if (s.equals("Declarations")) {
      r = new Object[][]{
        new Object[]{"Declaration"},
        new Object[]{"Declarations","Declaration"},
      };
    } else if (s.equals("Declaration")) {
      r = new Object[][]{
        new Object[]{"LINE_NR","Term",new Grammar.Semantics(){
          @Override
          protected void f(Grammar.ParseTree e, int k) throws Lexicon.Exception {
            String lineNrString = (String)e.child[0].value;
            assert lineNrString.endsWith(".");

            // Drops the trailing dot before parsing, e.g. "12." becomes 12.
            int lineNr = Integer.parseInt(lineNrString.substring(0, lineNrString.length()-1));
            // The Term's tree is taken from the top of termStack, where the Term parse left it.
            Tree x = termStack.pop();
            declaration(lineNr, x);
          }
        }},
      };
    }
    super.put(s, r);
  }

  private void declaration(int lineNr, Tree x) {
    // Calls the base declaration directly, so the printing override above is bypassed for numbered
    // declarations.
    super.declaration(x);
    decls.add(new TBDecl(lineNr,x));
  }
  
  public List<TBDecl> parseDecls(String input) throws IOException {
    prepare();
    try {
      interpret(input);
    } catch (Lexicon.Exception e) {
      // Lexer errors are rethrown unchecked, leaving IOException as the only checked failure.
      throw new RuntimeException(e);
    }
    return decls;
  }
  @Override
  protected void prepare() {
    super.prepare();
    // The list is replaced on every prepare, so each parseDecls call returns only its own
    // declarations.
    decls = new ArrayList<TBDecl>();
  }
}
