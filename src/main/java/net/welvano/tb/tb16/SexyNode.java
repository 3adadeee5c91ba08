package net.welvano.tb.tb16;

import java.util.List;

/** A tree node that knows its children (shown in a JTree through SexyTreeModel). */
public interface SexyNode {
  /**
   * Read afresh on every model call. A change shows only when the tree next asks.
   */
  List<SexyNode> getChildren();
}
