/*
 * Wraps a ThingEditor in a frame with a Save button below it. The editor is loaded with the thing
 * during construction. Save only fires saveTrigger, and its listeners can then read the edited
 * thing through getThing, which asks the editor to build it from the form.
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

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

/**
 * Frame around a ThingEditor loaded with a thing; Save only fires saveTrigger, like TreeDialog.
 */
public class ThingEditorDialog extends ProphecyFrame
{
  public Trigger      saveTrigger = new Trigger();
  private final ThingEditor editor;

  public ThingEditorDialog(MiniDB db, ThingEditor editor, Tree thing, String type)
  {
    this.editor = editor;
    setTitle("Edit " + type);
    setSize(600, 300);
    TinyBrainUtils.handleWindowPosition(db, this);
    // The editor is filled before it is placed in the panel, so it shows the thing's values when
    // the frame appears.
    editor.loadThing(thing);
    JPanel p = LetterLayout.newPanel("TTB");
    p.add("T", editor);
    JPanel pButtons = new JPanel(LetterLayout.stalactite());
    JButton btnSave = new JButton("Save");
    pButtons.add(btnSave);
    p.add("B", pButtons);
    btnSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        saveTrigger.trigger();
      }
    });
    getContentPane().add(GUIUtil.withInset(p));
  }

  public DBThing getThing()
  {
    return editor.getThing();
  }

  /**
   * Construction leaves the frame hidden; this makes it visible.
   */
  public void show_()
  {
    setVisible(true);
  }
}
