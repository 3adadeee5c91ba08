/*
 * Shows field/value pairs as a two-column table of String[] rows, where index 0 is the field and
 * index 1 the value. The constructor sets up the columns and the popup, and for read-only tables a
 * double-click viewer. Editable tables get five blank rows to type new pairs into. getPointers
 * later reads the rows back, dropping any row whose field is empty.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SexyTableModel;

public class PointersTable extends SexyTable<String[]> {

    private boolean editable;

    public PointersTable(String[][] pointers, boolean editable) {

        // Assigned first because makeModel reads this flag when the model is built.
        this.editable = editable;

        putClientProperty("terminateEditOnFocusLost", true);

        SexyColumn
            key = new SexyColumn<String[]>("Field") {
                @Override
                public Object getCell(int row, String[] e) {
                    return e[0];
                }
            },
            value = new SexyColumn<String[]>("Value") {
                @Override
                public Object getCell(int row, String[] e) {
                    return e[1];
                }
            };
        setColumns("PointersTable", key, value);

        TableUtils.addStandardPopup(this);

        if (!editable) {
            // read-only tables show the value of a double-clicked row in a text view

            addMouseListener(new MouseAdapter() {
               @Override
               public void mousePressed(MouseEvent e) {
                   // Only a left-button double-click opens the view, and it shows the selected
                   // row's value whichever column was clicked.
                   if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                       String[] pair = getSelectedItem();

                       if (pair != null) {
                           GUIUtil.showText("Text View", pair[1]);
                       }
                   }
               }
            });
        }

        List<String[]> rows = new ArrayList<String[]>();
        // A null array, as for a new element, starts the table with no filled rows.
        if (pointers != null) {
            rows.addAll(Arrays.asList(pointers));
        }

        if (editable) {
            // With numEmptyRows at 5, an editable table given 3 pairs shows 8 rows, the last 5
            // blank.
            for (int i = 0; i < numEmptyRows; i++) {
                rows.add(new String[] { "", "" });
            }
        }

        setList(rows);
    }

    private static final int
            numEmptyRows = 5;

    @Override
    public SexyTableModel<String[]> makeModel(SexyColumn<String[]>[] columns) {
        return new PointersTableModel(columns, editable);
    }

    public String[][] getPointers() {
        List<String[]> used = new ArrayList<String[]>();

        // Blank rows and rows whose field was cleared are left out; a row like {"", "x"} is
        // dropped even though it has a value.
        for (String[] e : getList()) {
            if (!e[0].isEmpty()) {
                used.add(e);
            }
        }

        return used.toArray(new String[used.size()][]);
    }
}
