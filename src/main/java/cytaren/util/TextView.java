/*
 * Shows HTML read-only in a scroll pane, with a right-click menu whose one item copies text to the
 * system clipboard through SwingUtil. The copied text comes from textToCopy at the moment the item
 * runs, so a subclass can override it to copy something other than the rendered content.
 */
package cytaren.util;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Shows a piece of HTML, read-only, with a context menu to copy the text.
 */
public class TextView extends JComponent {
    private final JEditorPane editorPane;

    public TextView(String html) {
        setLayout(new BorderLayout());
        // The content type makes the pane render the html rather than show its markup.
        editorPane = new JEditorPane("text/html", html);
        editorPane.setEditable(false);
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
        new PopupMenuHelper() {
            protected void fillMenu(JPopupMenu menu, Point point) {
                menu.add(new AbstractAction("Copy text") {
                    public void actionPerformed(ActionEvent e) {
                        // Called when the item runs, so it sees the document as it is then.
                        SwingUtil.copyTextToClipboard(textToCopy());
                    }
                });
            }
        }.install(editorPane);
    }

    /** The text "Copy text" puts on the clipboard; by default the text shown. */
    public String textToCopy() {
        Document document = editorPane.getDocument();
        try {
            // The range is the whole document, so the BadLocationException branch is not expected
            // to run.
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        }
    }

    public static String nlToBrWithIndent(String s) {
        return StringUtil.nlToBrWithIndent(s);
    }
}
