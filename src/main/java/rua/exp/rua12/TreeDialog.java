/*
 * Frame for editing a Tree as text: the text area starts with the tree's string form, Save is
 * enabled only while the text parses, and pressing it fires saveTrigger. The caller listens on
 * saveTrigger, reads the result with getTree() and disposes the frame; nothing here closes it.
 */
package rua.exp.rua12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class TreeDialog extends ProphecyFrame
{
  public Trigger      saveTrigger = new Trigger();
  private final JButton btnSave;
  private final JTextArea taTree;

  TreeDialog(MiniDB db, String name, Tree tree)
  {
    setTitle(name);
    setSize(600, 450);
    TinyBrainUtils.handleWindowPosition(db, this);
    JPanel p = LetterLayout.newPanel("TTB");
    // A null tree starts the editor with an empty Tree's text.
    taTree = new JTextArea((tree == null ? new Tree() : tree).toString());
    p.add("T", GUIUtil.withTitle(
        "Edit tree here:", new JScrollPane(taTree)));
    JPanel pButtons = new JPanel(LetterLayout.stalactite());
    btnSave = new JButton("Save");
    pButtons.add(btnSave);
    p.add("B", GUIUtil.withTitle(" ", pButtons));
    ActionListener saveAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        saveTrigger.trigger();
      }
    };
    btnSave.addActionListener(saveAction);
    // Sets the button state for the initial text; the document listener below keeps it current on
    // each edit.
    updateButtons();
    GUIUtil.addDocumentListener(taTree, new Runnable()
    {
      public void run()
      {
        updateButtons();
      }
    });
    getContentPane().add(GUIUtil.withInset(p));
  }

  private void updateButtons()
  {
    btnSave.setEnabled(isSyntaxCorrect());
  }

  private boolean isSyntaxCorrect()
  {
    return Tree.canParse(taTree.getText());
  }

  /**
   * Parses without a check of its own; callers invoke it from the save listener, which can fire
   * only while canParse was true.
   */
  public Tree getTree()
  {
    return Tree.parse(taTree.getText());
  }

  public void focus()
  {
    taTree.requestFocus();
  }
}
