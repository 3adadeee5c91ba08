/*
 * Table of things with three columns (ID, type and comment), each computed by wrapping the row's
 * Tree in a DBThing on every cell request.
 */
package rua.exp.rua12;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class ThingsTable extends SexyTable<Tree>
{
  public ThingsTable(MiniDB db)
  {
    SexyColumn<Tree> colID = new SexyColumn<Tree>("Thing ID")
    {
      public Object getCell(int rowNo, Tree t)
      {
        return new DBThing(t).getID();
      }
    };
    SexyColumn<Tree> colType = new SexyColumn<Tree>("Type")
    {
      public Object getCell(int rowNo, Tree t)
      {
        return new DBThing(t).getType();
      }
    };
    SexyColumn<Tree> colComment = new SexyColumn<Tree>("Comment")
    {
      public Object getCell(int rowNo, Tree t)
      {
        return new DBThing(t).getComment();
      }
    };
    setColumns("ThingsTable", colID, colType, colComment);
    // Called after setColumns so that TinyBrainUtils, given the MiniDB and the name "Things
    // table", works on columns that already exist.
    TinyBrainUtils.handleTableColumns(db, this, "Things table");
  }
}
