/*
 * Modal dialog that asks for one line of text in a history-backed field. The caller shows it,
 * which blocks, then reads getResult. The text is captured only when OK is pressed or Enter is
 * hit, and the dialog then closes.
 */
package net.welvano.tb.tb02;

import cytaren.util.LetterLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;

import prophecy.common.gui.CancelButton;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.RightAlignedLine;

public class InputDialog extends JDialog {
	/**
	 * Stays null unless ok() runs, which lets callers tell a confirmed entry from an abandoned
	 * dialog.
	 */
	String result;
	private final AutoHistoryTextField textField;

	public InputDialog(Frame owner, String message, MiniDB db, String id, String def) {
		super(owner, "Input");
		setSize(500, 200);
		// The size is set before this call, so with no stored bounds the dialog keeps 500 by 200
		// and is centred; every InputDialog shares the "Input" position key.
		TinyBrainUtils.handleWindowPosition(db, this, "Input");
		
		textField = new AutoHistoryTextField(db, id);
		if(def != null) textField.setText(def);

		AbstractAction okAction = new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				System.out.println("ok");
				ok();
			}
		};
		JButton okButton = new JButton(okAction);
		CancelButton cancelButton = new CancelButton();

		// Enter without modifiers in the editor confirms the dialog
		textField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Requiring no modifiers means Shift+Enter or Ctrl+Enter does not confirm.
				if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
					ok();
				}
			}
		});
		
		Component buttons = new RightAlignedLine(okButton, cancelButton);

		getContentPane().setLayout(
				new LetterLayout("M", "I", "B", " ", " ").setBorder(10));
		getContentPane().add("M", new JBetterLabel(message, false));

		getContentPane().add("I", textField);			
		getContentPane().add("B", buttons);
		
		// Being modal, showing the dialog blocks the caller until dispose.
		setModal(true);
	}

	private void ok() {
		result = textField.getText();
		dispose();
	}

	public String getResult() {
		return result;
	}
}
