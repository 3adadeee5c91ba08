/*
 * Callbacks for a text message and for a result tree.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;

public interface InterpreterListener{
  public void message(String message);
  public void result(Tree result);
}
