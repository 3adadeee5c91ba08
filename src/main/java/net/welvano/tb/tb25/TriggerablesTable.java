/*
 * Table of database list entries shown as solution id, description and pointer columns, with the
 * standard popup menu. A left double-click fires onDoubleClick; the trigger carries no row, so
 * listeners read getSelectedItem themselves.
 */
package net.welvano.tb.tb25;

import cytaren.util.Trigger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb22.DBElementsTable;
import net.welvano.tb.tb22.TableUtils;

import prophecy.common.gui.SexyTable;

public class TriggerablesTable extends SexyTable<DatabaseAPI.ListEntry> {
  public Trigger onDoubleClick = new Trigger();

  public TriggerablesTable(List<DatabaseAPI.ListEntry> list) {
    setColumns("TriggerablesTable",
        new DBElementsTable.ColID("Solution ID"),
        new DBElementsTable.ColDesc(),
        new DBElementsTable.ColPointers()
    );
    TableUtils.addStandardPopup(this);
    addMouseListener(new MouseAdapter() {
      @Override public void mousePressed(MouseEvent e) {
        // A double-click while no row is selected fires nothing.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
          DatabaseAPI.ListEntry selectedItem = getSelectedItem();
          if (selectedItem != null) {
            onDoubleClick.trigger();
          }
        }
      }
    });
    setList(list);
  }
}
