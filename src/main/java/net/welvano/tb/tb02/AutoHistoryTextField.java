/*
 * Editable combo box whose dropdown holds a history of past entries, loaded from and saved back to
 * a MiniDB under the given id by a TextFieldHistoryHandler.
 */
package net.welvano.tb.tb02;

import javax.swing.JComboBox;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class AutoHistoryTextField extends JComboBox {
    public AutoHistoryTextField(final MiniDB db, String id) {
        final TextFieldHistoryHandler historyHandler = new TextFieldHistoryHandler(db, this, id);
        // Save the history when the field leaves its window
        addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent event) {
            }

            // Leaving the window's component tree is the save point, when the current text moves
            // to the front of the stored history.
            public void ancestorRemoved(AncestorEvent event) {
                System.out.println("Saving history");
                historyHandler.save();
            }

            public void ancestorMoved(AncestorEvent event) {
            }
            
        });
    }

    /**
     * Reads the editor rather than the selected item, so text that was typed but never committed
     * is returned.
     */
    public String getText() {
        return (String) getEditor().getItem();
    }

    public void setText(String s) {
        setSelectedItem(s);
    }
}
