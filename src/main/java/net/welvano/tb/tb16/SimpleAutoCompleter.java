package net.welvano.tb.tb16;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Completes what is typed into a text field with the first entry of its databases that starts
 * with it; the completed part is selected, so typing on replaces it.
 */
public class SimpleAutoCompleter {

  private List<IStaticAutoCompleteDB> dbs = new ArrayList();

  public SimpleAutoCompleter addDB(IStaticAutoCompleteDB db) {
    dbs.add(db);
    return this;
  }

  public void installOn(final JTextField field) {
    field.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // Backspace, Delete and other control characters don't complete, so deleting a completion
        // doesn't bring it back.
        if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || Character.isISOControl(c)) return;
        // Runs later so the typed character is already in the field when complete reads it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            complete(field);
          }
        });
      }
    });
  }

  private void complete(JTextField field) {
    String text = field.getText();
    // Completes only with the caret at the end of the text.
    if (text.length() == 0 || field.getCaretPosition() != text.length()) return;
    for (IStaticAutoCompleteDB db : dbs)
      for (String entry : db.getEntries())
        if (entry.length() > text.length() && entry.startsWith(text)) {
          field.setText(entry);
          // Typing "ca" with the entry "cat" gives "cat" with "t" selected.
          field.select(text.length(), entry.length());
          return;
        }
  }

}
