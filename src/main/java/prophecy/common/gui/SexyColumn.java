package prophecy.common.gui;

import cytaren.util.ObjectUtil;

/**
 * This provides the interface for a column in a <tt>SexyTable</tt>. You specify a
 * column title and you should implement getCell().
 *
 */
public abstract class SexyColumn<A> {
    protected String name;

    protected SexyColumn() {
    }

    protected SexyColumn(String name) {
        this.name = name;
    }

    public String getName() {
        // Without an explicit name, the title is derived from the column object itself.
        return name != null ? name : ObjectUtil.nice(this);
    }

    public abstract Object getCell(int row, A item);

    /**
     * Read-only by default; editable columns override this together with setValueAt, which
     * otherwise ignores values.
     */
    public boolean isCellEditable(int row, A item) {
        return false;
    }

    public void setValueAt(int row, A item, Object value) {
    }
}
