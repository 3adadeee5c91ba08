/*
 * Table model for PointersTable in which one flag makes every cell editable or none, and edits are
 * written straight into the row's String array.
 */
package net.welvano.tb.tb22;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTableModel;

public class PointersTableModel extends SexyTableModel<String[]> {
        private final boolean editable;

        public PointersTableModel(SexyColumn<String[]>[] columns, boolean editable) {
            super(columns);

            this.editable = editable;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return editable;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            String[] row = getItem(rowIndex);
            // The column index doubles as the array index, so column 0 edits the field and column
            // 1 the value, matching the columns' getCell order.
            row[columnIndex] = (String) aValue;

            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
