/*
 * Shows log text in a read-only text pane inside a scroll pane, with a right-click menu whose
 * entry clears the log. println adds a "\n" and passes the text to logText, which inserts it at
 * the end of the document. println_later queues that same call on the Swing event thread.
 * Subclasses can extend the menu by overriding fillPopupMenu.
 */
package prophecy.common;

import cytaren.util.Errors;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Log view based on a read-only JTextPane.
 */
public class LogView2 extends JScrollPane implements Printer {
    private JTextPane textPane;

    public LogView2() {
        textPane = new JTextPane();
        // Blocks user typing only; logText still inserts through the Document.
        textPane.setEditable(false);
        setViewportView(textPane);
        new PopupMenuHelper() {
            protected void fillMenu(JPopupMenu menu, Point point) {
                fillPopupMenu(menu);
            }
        }.install(textPane);
    }

    public void logText(String text) {
        Document doc = textPane.getDocument();
        try {
            // Inserting at getLength() appends the text. A BadLocationException is handed to
            // Errors.silentException instead of being thrown.
            doc.insertString(doc.getLength(), text, null);
        } catch (BadLocationException e) {
            Errors.silentException(e);
        }
    }

    public void println(String text) {
        logText(text + "\n");
    }

    protected void fillPopupMenu(JPopupMenu menu) {
        JMenuItem clearLog = new JMenuItem("Clear log");
        clearLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Replacing the text with an empty string clears every line logged so far.
                textPane.setText("");
            }
        });
        menu.add(clearLog);
    }

    public void println_later(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                println(text);
            }
        });
    }
}
