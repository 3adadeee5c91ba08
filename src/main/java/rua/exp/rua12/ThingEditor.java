package rua.exp.rua12;

import cytaren.util.Tree;

import javax.swing.JPanel;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;

/**
 * Form for editing one type of thing: init builds the form, loadThing fills it from a thing tree
 * and getThing builds the thing from the form.
 */
public abstract class ThingEditor extends JPanel
{
  /**
   * Comes before loadThing and getThing; ThingEditorDialog does not call it.
   */
  public abstract void init(MiniDB db);

  public abstract void loadThing(Tree t);

  public abstract DBThing getThing();
}
