/*
 * Checks that parseDecls reads lines of the form "N. tree" into TBDecl objects holding the number
 * and the parsed tree. A single-quoted name may contain spaces. A trailing // comment without a
 * newline is accepted. A syntax error comes as a RuntimeException whose cause names the line and
 * column.
 */
package net.welvano.tb.tb07;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import java.util.List;

import org.junit.Test;

public class TBDeclsGrammarTest {

  @Test
  public void declarationsWithLineNumbers() throws Exception {
    List<TBDecl> decls = new TBDeclsGrammar().parseDecls("1. a(b)\n2. c");
    assertEquals(2, decls.size());
    assertEquals(1, decls.get(0).nr);
    assertEquals(new Tree("a", new Tree("b")), decls.get(0).content);
    assertEquals(2, decls.get(1).nr);
    assertEquals(new Tree("c"), decls.get(1).content);
  }

  @Test
  public void singleQuotedNameAndCommentOnLastLine() throws Exception {
    List<TBDecl> decls = new TBDeclsGrammar().parseDecls("12. 'two words'(x) // no newline");
    assertEquals(12, decls.get(0).nr);
    assertEquals("two words", decls.get(0).content.getName());
  }

  @Test
  public void missingLineNumberIsASyntaxError() throws Exception {
    try {
      // In "2. b," the comma is at column 5 when counting from 1.
      new TBDeclsGrammar().parseDecls("1. a\n2. b,");
      fail();
    } catch (RuntimeException e) {
      // The position is in the message of the cause, not of the RuntimeException itself.
      assertTrue(e.getCause().getMessage().contains("line 2, column 5"));
    }
  }
}
