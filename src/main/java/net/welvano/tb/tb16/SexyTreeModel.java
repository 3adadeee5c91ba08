/*
 * Adapts SexyNodes to a Swing TreeModel by asking each node for its children on every call.
 */
package net.welvano.tb.tb16;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A TreeModel over SexyNodes; the tree is read as it is, the model keeps nothing else. */
public class SexyTreeModel implements TreeModel {

  private SexyNode root;

  public SexyTreeModel(SexyNode root) {
    this.root = root;
  }

  public Object getRoot() {
    return root;
  }

  public Object getChild(Object parent, int index) {
    return ((SexyNode) parent).getChildren().get(index);
  }

  public int getChildCount(Object parent) {
    return ((SexyNode) parent).getChildren().size();
  }

  public boolean isLeaf(Object node) {
    return ((SexyNode) node).getChildren().isEmpty();
  }

  /**
   * Edits are ignored.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {}

  public int getIndexOfChild(Object parent, Object child) {
    return ((SexyNode) parent).getChildren().indexOf(child);
  }

  /**
   * No listeners are kept, so the model sends no change events. A JTree sees changed nodes only
   * when it queries the model again.
   */
  public void addTreeModelListener(TreeModelListener l) {}

  public void removeTreeModelListener(TreeModelListener l) {}

}
