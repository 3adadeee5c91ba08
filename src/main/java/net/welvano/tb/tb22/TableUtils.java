/*
 * Adds a right-click menu to any SexyTable with one item that opens the clicked cell's text in a
 * text view.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import prophecy.common.gui.SexyTable;

public class TableUtils {
    public static <A> void addStandardPopup(final SexyTable<A> table) {
        new PopupMenuHelper() {
            @Override
            protected void fillMenu(JPopupMenu p, Point point) {
                final int
                    row = table.rowAtPoint(point),
                    col = table.columnAtPoint(point);

                // A click outside the rows or columns, where rowAtPoint or columnAtPoint gives -1,
                // adds no item.
                if (row < 0 || row >= table.getRowCount()) {
                    return;
                }

                if (col < 0 || col >= table.getColumnCount()) {
                    return;
                }

                // Selects the clicked row so the menu's target shows as the selection.
                table.setSelectedIndex(row);

                p.add(new JMenuItem(new AbstractAction("Show text") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Uses the row and column captured when the menu was filled, not the
                        // selection at the time of the click.
                        GUIUtil.showText("Text View", ObjectUtil.toString(table.getCell(row, col)));
                    }
                }));
            }
        }.install(table);
    }
}
