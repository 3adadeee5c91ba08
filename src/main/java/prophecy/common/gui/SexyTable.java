/*
 * Shows a list of items in a JTable, one row per item, with all row data and column definitions
 * held in a SexyTableModel and most methods delegating to it. Columns come from SexyColumn objects
 * given to a constructor or to setColumns. After either of these,
 * TinyBrainUtils.handleTableColumns is applied with the MiniDB from Air and the given key.
 */
package prophecy.common.gui;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;

/**
 * A table showing a list of items, one row per item, with columns given as <tt>SexyColumn</tt>s.
 * Column settings are stored in the MiniDB under the given key.
 */
public class SexyTable<A> extends JTable {
    public SexyTable() {
        // Installs a model with no columns and skips MiniDB column handling.
        super(new SexyTableModel());
    }

    public SexyTable(String miniDbKey, SexyColumn<A>... columns) {
        super(new SexyTableModel(columns));
        handleMiniDB(miniDbKey);
    }

    @Override
    public SexyTableModel<A> getModel() {
        return (SexyTableModel<A>) super.getModel();
    }

    public Object getCell(int row, int col) {
        return getModel().getCell(getItem(row), row, col);
    }

    public void setColumns(String miniDbKey, SexyColumn<A>... columns) {
        // setModel makes JTable rebuild its columns from the new model, so the MiniDB handling has
        // to run afterwards to act on the new columns.
        setModel(makeModel(columns));
        handleMiniDB(miniDbKey);
    }

    /**
     * Subclasses can override this to supply a different model for setColumns.
     */
    public SexyTableModel<A> makeModel(SexyColumn<A>[] columns) {
        return new SexyTableModel<A>(columns);
    }

    private void handleMiniDB(String miniDbKey) {
        TinyBrainUtils.handleTableColumns(Air.getMiniDB(), this, miniDbKey);
    }

    public TableColumn getTableColumn(SexyColumn<A> column) {
        return getColumnModel().getColumn(getModel().findColumn(column));
    }

    public A getSelectedItem() {
        int selectedRow = getSelectedRow();
        // Yields null when nothing is selected (row -1) or when the row lies past the end of the
        // list.
        return (selectedRow >= 0 && selectedRow < getList().size()) ? getList().get(selectedRow) : null;
    }

    public List<A> getList() {
        return getModel().getList();
    }

    public void setList(Collection<A> elements) {
        getModel().setList(elements);
    }

    public void setSelectedIndex(int i) {
        setRowSelectionInterval(i, i);
    }

    public void setListData(Vector<A> as) {
        setList(as);
    }

    public A get(int i) {
        return getModel().getItem(i);
    }

    public void set(int i, A a) {
        getModel().setItem(i, a);
    }

    public void addItem(A a) {
        getModel().addItem(a);
    }

    public void clear() {
        getModel().clear();
    }

    public List<A> getItems() {
        return getModel().getList();
    }

    public A getItem(int i) {
        return getModel().getItem(i);
    }

    public SexyColumn<A> getSexyColumn(int i) {
        return getModel().getColumn(i);
    }
}
