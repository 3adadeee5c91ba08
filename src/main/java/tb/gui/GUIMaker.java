package tb.gui;

import javax.swing.JComponent;

import net.welvano.tb.common.PersistentObject;

/**
 * An answer that can build a user interface ("Show me the GUI" in the Ask tab), stored as a tree
 * like a solution.
 */
public abstract class GUIMaker extends PersistentObject
{
  /**
   * Builds the component that shows this answer.
   */
  public abstract JComponent makeUI();
}
