/*
 * Dialog for creating or editing one database element: its type, description and field/value
 * pointers. With a null entry it starts blank and labels the ID as generated; otherwise it fills
 * in the entry's values. OK fires okTrigger and then closes, so handlers read what was entered
 * through the getters. The dialog itself stores nothing.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb20.DatabaseAPI;

import prophecy.common.gui.CancelButton;
import prophecy.common.gui.EscapableDialog;
import prophecy.common.gui.Form;

public class ThingDialog extends EscapableDialog {
    private final JTextField tfType;
    private final JTextArea taDesc;
    /**
     * Callers attach their save step here; in this dialog only the OK button fires it, and it runs
     * before dispose.
     */
    public Trigger okTrigger = new Trigger();
    private final PointersTable
        pointersTable;

    public ThingDialog(String name, DatabaseAPI.ListEntry le) {
        setTitle(le == null ? "New element for database '" + name + "'" : le.id + " in '" + name + "'");

        JPanel buttonPanel = new JPanel(LetterLayout.stalactite());
        buttonPanel.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                okTrigger.trigger();
                dispose();
            }
        }));
        buttonPanel.add(new CancelButton());

        tfType = new JTextField(le == null ? "" : le.type);
        taDesc = new JTextArea(le == null ? "" : le.desc);
        // Editable, so the table gets blank rows for new pointers; getPointers later skips any row
        // left with an empty field.
        pointersTable = new PointersTable(le == null ? null : le.pointers, true);

        Form form = new Form();
        form.addRow("Database", name);
        form.addRow("ID", le == null ? "will be generated" : le.id);
        form.addRow("Type", tfType);
        form.addRow("Desc", GUIUtil.scrollPaneWithMinHeight(taDesc, 100));

        // Form in the top left, pointers table over the two rows below it, buttons down the right
        // column.
        getContentPane().setLayout(new LetterLayout("FFB", "PPB", "PPB").setBorder(10));
        getContentPane().add("B", buttonPanel);
        getContentPane().add("F", form);
        getContentPane().add("P", new JScrollPane(pointersTable));

        TinyBrainUtils.handleWindowPosition(this, "ThingDialog");
    }

    public String getType_() {
        return tfType.getText();
    }

    public String getDesc() {
        return taDesc.getText();
    }

    public String[][] getPointers() {
        return pointersTable.getPointers();
    }
}
