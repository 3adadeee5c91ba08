/*
 * Edits one UTF-8 text file in a Swing window with word-wrapped lines. Open... swaps the file that
 * load and save share. The title shows the file name, and after a save it also shows a saved mark.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** tedit - a tiny text editor. */
public class tedit extends JFrame {
  private final JTextArea textArea = new JTextArea();
  private File file;

  public tedit(File file) {
    super("tedit");
    this.file = file;
    setSize(600, 400);
    // With line wrapping and word style together, long lines break between words at the area's
    // width, so the text never needs a horizontal scroll.
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
    JMenu menu = new JMenu("File");
    menu.add(new AbstractAction("Open...") {
      public void actionPerformed(ActionEvent e) {
        // The file captured here is the constructor parameter, so the chooser always starts in the
        // startup file's folder, or in the default folder when that has no parent.
        JFileChooser chooser = new JFileChooser(file.getParentFile());
        if (chooser.showOpenDialog(tedit.this) == JFileChooser.APPROVE_OPTION) {
          tedit.this.file = chooser.getSelectedFile();
          load();
        }
      }
    });
    menu.add(new AbstractAction("Save") {
      public void actionPerformed(ActionEvent e) {
        save();
      }
    });
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(menu);
    setJMenuBar(menuBar);
    load();
  }

  private void load() {
    try {
      // A missing chosen file keeps the previous text, so Save would write it under the new name.
      if (file.exists())
        textArea.setText(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
      setTitle("tedit - " + file.getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void save() {
    try {
      Files.write(file.toPath(), textArea.getText().getBytes("UTF-8"));
      // This line runs only when the write succeeded. The saved mark stays through later typing
      // until load sets the title again.
      setTitle("tedit - " + file.getName() + " (saved)");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    new tedit(new File(args[0])).setVisible(true);
  }
}
