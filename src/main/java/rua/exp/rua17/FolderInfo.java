/*
 * Database record of type FolderInfo backed by a tree, built either from an existing tree or new
 * from its type name.
 */
package rua.exp.rua17;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;

public class FolderInfo extends DBThing
{
  public final static String TYPE = "FolderInfo";

  public FolderInfo(Tree tree)
  {
    super(tree);
  }

  public FolderInfo()
  {
    super(TYPE);
  }

}
