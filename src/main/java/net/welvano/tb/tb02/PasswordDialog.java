/*
 * Modal dialog that asks for a password in a masked field and keeps the typed characters as a
 * string once OK or Enter confirms it. Its bounds are stored in the given MiniDB under the same
 * "Input" key that InputDialog uses.
 */
package net.welvano.tb.tb02;

import cytaren.util.LetterLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;

import prophecy.common.gui.CancelButton;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.RightAlignedLine;

public class PasswordDialog extends JDialog {
	String result;
	private final JPasswordField textField;

	public PasswordDialog(MiniDB db, Frame owner, String message, String def) {
		super(owner, "Input");
		setSize(500, 200);
		TinyBrainUtils.handleWindowPosition(db, this, "Input");
		
		// A null default becomes an empty field.
		textField = new JPasswordField(def == null ? "" : def);

		AbstractAction okAction = new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		};
		JButton okButton = new JButton(okAction);
		CancelButton cancelButton = new CancelButton();

		// A JPasswordField fires its action on Enter, so Enter confirms just like the OK button.
		textField.addActionListener(okAction);
		
		Component buttons = new RightAlignedLine(okButton, cancelButton);

		getContentPane().setLayout(
				new LetterLayout("M", "I", "B", " ", " ").setBorder(10));
		getContentPane().add("M", new JBetterLabel(message, false));

		getContentPane().add("I", textField);			
		getContentPane().add("B", buttons);
		
		setModal(true);
	}

	private void ok() {
		// getResult stays null unless this runs.
		result = new String(textField.getPassword());
		dispose();
	}

	public String getResult() {
		return result;
	}
}
