package rua.exp.rua12;

import cytaren.util.Tree;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb02.MiniDB;

/**
 * TreeDialog for a new thing, starting with the type and comment fields every thing has.
 */
public class NewThingDialog extends TreeDialog
{
  public NewThingDialog(MiniDB db)
  {
    // Empty type and comment, so both fields are there to fill in.
    super(db, "New thing", new Tree().setString(Brain.TH_TYPE, "").setString(Brain.TH_COMMENT, ""));
  }
}
