/*
 * Button that is enabled only while its table has at least one selected row and extraConditionsMet
 * holds. The check runs once at construction and again on every selection change.
 */
package net.welvano.tb.brainmanager;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableDependentButton extends JButton {
	private JTable table;
	
	public TableDependentButton(JTable table, Action action) {
		super(action);
		this.table = table;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				update();
			}
		});
		update();
	}

	public void update() {
		setEnabled(table.getSelectedRowCount() > 0 && extraConditionsMet());
	}

	/**
	 * Subclasses may override this to add conditions, and it is only re-checked when the selection
	 * changes.
	 */
	public boolean extraConditionsMet() {
		return true;
	}
}
