package eye.eye03;

import welbetix._13.StandardDialog;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** HtmlWindow shows HTML page in a dialog.
  *
  */

public class HtmlWindow extends StandardDialog
{
	/** Creates new window showing a HTML page.
	  *
	  * @param	title	title of the window
	  * @param	body		html text in body tag (add <html> tag automatically)
	  */
	public HtmlWindow(String title, String body)
	{
		setTitle(title);
		// The body is wrapped here, so callers must not pass their own html tag.
		String html = "<html>" + body + "</html>";
		JEditorPane editorPane =
			new JEditorPane("text/html", html);
		editorPane.setEditable(false);
		// Caret at 0 keeps the view scrolled to the top of the page.
		editorPane.setCaretPosition(0);
		// add scroll pane
		JScrollPane scrollPane = new JScrollPane(editorPane);
		// Without this the scroll pane draws an extra border inside the dialog.
		scrollPane.setBorder(null); // remove border
		mainPanel.add(scrollPane);
		// set white background
		getContentPane().setBackground(Color.white);
	}
}
