/*
 * Table model with a list of row items and a fixed array of columns. Each cell read, edit check or
 * write is passed to the column together with the item of that row. Each change to the list
 * through this model fires the matching table event so views update. Columns never change after
 * construction.
 */
package prophecy.common.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a SexyTable: a list of items, one per row, and the columns that show them.
 */
public class SexyTableModel<A> extends AbstractTableModel {
    private final SexyColumn<A>[] columns;
    private List<A> list = new ArrayList<A>();

    public SexyTableModel() {
        // A raw empty array gives a model with no columns.
        this(new SexyColumn[0]);
    }

    public SexyTableModel(SexyColumn<A>[] columns) {
        this.columns = columns;
    }

    public int getRowCount() {
        return list.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].getName();
    }

    public Object getValueAt(int row, int column) {
        // getItem returns null for a row outside the list, so a column's getCell can receive null.
        return getCell(getItem(row), row, column);
    }

    public Object getCell(A item, int row, int column) {
        return columns[column].getCell(row, item);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return columns[column].isCellEditable(row, getItem(row));
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        columns[column].setValueAt(row, getItem(row), value);
        // The event fires after the column has stored the value, so listeners read the new value.
        fireTableCellUpdated(row, column);
    }

    /** The column's index, or -1. */
    public int findColumn(SexyColumn<A> column) {
        // indexOf compares with equals and yields -1 when the column is not in this model.
        return Arrays.asList(columns).indexOf(column);
    }

    public SexyColumn<A> getColumn(int i) {
        return columns[i];
    }

    public List<A> getList() {
        // This is the live list; changes made through it fire no table events.
        return list;
    }

    public void setList(Collection<A> items) {
        // Copies the items, so later changes to the caller's collection don't alter the rows.
        list = new ArrayList<A>(items);
        fireTableDataChanged();
    }

    /** The item in row i; null when there is no such row (e.g. -1 for no selection). */
    public A getItem(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public void setItem(int i, A item) {
        list.set(i, item);
        fireTableRowsUpdated(i, i);
    }

    public void addItem(A item) {
        // Appending is an insert at the current size, so it fires a row-inserted event for the
        // last row.
        insertItem(list.size(), item);
    }

    public void insertItem(int i, A item) {
        list.add(i, item);
        fireTableRowsInserted(i, i);
    }

    public void removeItem(int i) {
        // An index outside the list throws here, before any event fires.
        list.remove(i);
        fireTableRowsDeleted(i, i);
    }

    public void clear() {
        list.clear();
        fireTableDataChanged();
    }
}
