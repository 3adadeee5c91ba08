/*
 * Renders each table cell as a new JLabel with the alignment given to the constructor, shows null
 * as empty text and gives selected rows an opaque light blue background.
 */
package ruap.exp.ruap02;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class LabelTableCellRenderer implements TableCellRenderer {

	int textPosition;
	public LabelTableCellRenderer(int textpos) {
		textPosition = textpos;
	}
	
	@Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel lb = new JLabel("" + ((value==null) ? "" : ""+value), textPosition);
		if(isSelected)
		{
			lb.setBackground(new Color(128, 128, 255));
			// A JLabel is transparent by default, so without this the background colour would not
			// be painted.
			lb.setOpaque(true);
		}
		return lb;
	}

}
