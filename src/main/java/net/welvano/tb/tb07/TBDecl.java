/*
 * Pairs a declaration tree with its line number; toString gives, e.g., "3. " then the tree.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;

public class TBDecl {
  public int nr;
  public Tree content;
  
  public TBDecl(int nr, Tree content) {
    this.nr = nr;
    this.content = content;
  }
  
  public String toString() {
    return nr + ". " + content;
  }
}
