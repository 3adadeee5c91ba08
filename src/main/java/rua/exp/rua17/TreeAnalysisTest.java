/*
 * Parses a small folder and file hierarchy written in the tree text notation and prints it back.
 * getScore is the constant zero.
 */
package rua.exp.rua17;

import cytaren.util.Tree;

public class TreeAnalysisTest extends Scorable
{

  public TreeAnalysisTest()
  {
    Tree t = Tree.parse("folder('project 1',folder('img', file 'bla.gif', file 'bla2.gif'))");
    System.out.println(t);
  }
  
  public double getScore()
  {
    return 0;
  }
  
  public static void main(String[] args)
  {
    new TreeAnalysisTest();
  }

}
