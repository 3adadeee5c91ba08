/*
 * Implements both listener callbacks as no-ops, discarding every message and result.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;

public class InterpreterAdapter implements InterpreterListener {
  public void message(String message) {
    // ignore
  }
  public void result(Tree result) {
    // ignore
  }
}
