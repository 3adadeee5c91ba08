package net.welvano.tb.tb02;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Log;
import cytaren.util.ScalingSplitPane;
import cytaren.util.Tree;
import cytaren.util.Var;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.text.JTextComponent;

import prophecy.common.gui.CancelButton;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.RightAlignedLine;

public class TinyBrainUtils {

    /**
     * This is a standard size, standard look for TB windows.
     */
    public static Dimension defaultWindowSize =
        new Dimension(700, 600);
    
    /**
     * Makes a frame or dialog remember its size and position and restore
     * them on next use, in the MiniDB from {@link Air#getMiniDB()}.
     */
    public static void handleWindowPosition(Window frame, String windowID) {
        handleWindowPosition(Air.getMiniDB(), frame, windowID);
    }

    /**
     * Makes a frame or dialog remember its size and position and restore
     * them on next use. Uses the given MiniDB as the data storage.
     * 
     * @param db MiniDB to use for storage
     */
    public static void handleWindowPosition(MiniDB db, Window window, String windowID) {
        // Without an ID there is no key to store under, so the window keeps its current bounds and
        // nothing is saved.
        if(windowID == null) {
            Log.surprise("No window ID, skipping handleWindowPosition");
            return;
        }
        final Tree t = new Tree("window location", windowID);
        Tree r = db.get(t);
        if(r != null) {
            window.setBounds(GUIUtil.treeToRect(r));
        }
        else {
            // The default size applies only when no size was set. A caller's setSize before this
            // call wins.
            if(window.getWidth() == 0)
                window.setSize(defaultWindowSize);
            GUIUtil.centerOnScreen(window);
        }
        
        // Saves on every resize and move event, which means a full load and possible store of the
        // MiniDB each time.
        window.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                saveWindowLocation(db, window, t, false);
            }

            public void componentMoved(ComponentEvent e) {
                saveWindowLocation(db, window, t, false);
            }
            
        });
    }
    
    static private void saveWindowLocation(MiniDB db, Window window, Tree t, boolean verbose) {
        if(verbose) System.out.println("Saving window position: " + t);
        db.set(t, GUIUtil.rectToTree(window.getBounds()));                
    }

    public static void handleTextComponent(MiniDB db, final JTextComponent textComponent, String id) {
        
        final StringEntry entry = db.getStringEntry(new Tree("text component", id));
        String text = entry.get();
        if(text != null) {
            textComponent.setText(text);
            // Scrolls to the start after restoring, instead of leaving the caret at the end.
            textComponent.setCaretPosition(0);
        }
        
        // Every edit writes the full text back to the store.
        textComponent.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                entry.set(textComponent.getText());
            }
            public void removeUpdate(DocumentEvent e) {
                entry.set(textComponent.getText());
            }
            public void changedUpdate(DocumentEvent e) {
                entry.set(textComponent.getText());
            }            
        });
    }
    
    /** As {@link #handleWindowPosition(Window, String)}, but gets
     *  the window ID from frame's getTitle().
     */
    public static void handleWindowPosition(JFrame frame) {
        handleWindowPosition(Air.getMiniDB(), frame, frame.getTitle());
    }

    /**
     * As {@link #handleWindowPosition(Window, String)}, but gets
     * the window ID from dialog's getTitle().
     * 
     * If the title is null, uses class name.
     */
    public static void handleWindowPosition(JDialog dialog) {
        handleWindowPosition(Air.getMiniDB(), dialog, getWindowID(dialog));
    }
    
    private static String getWindowID(JDialog dialog) {
        // Falls back to the class name when the title is null, so dialogs without a title still
        // get a stable key.
        return dialog.getTitle() != null ? dialog.getTitle() :
            dialog.getClass().getName();        
    }

    /**
     * As {@link #handleWindowPosition(Window, String)}, but gets
     * the window ID from frame's getTitle().
     * 
     * @param db MiniDB to use for storage
     */
    public static void handleWindowPosition(MiniDB db, JFrame frame) {
        handleWindowPosition(db, frame, frame.getTitle());
    }

    /**
     * As {@link #handleWindowPosition(Window, String)}, but gets
     * the window ID from dialog's getTitle().
     * 
     * @param db MiniDB to use for storage
     */
    public static void handleWindowPosition(MiniDB db, JDialog dialog) {
        // Unlike the single-argument JDialog overload, there is no class-name fallback here. A
        // null title skips position handling.
        handleWindowPosition(db, dialog, dialog.getTitle());        
    }

    public static boolean isWindows() {
        String osname = System.getProperty("os.name");
        // Throws if the os.name property is absent.
        return osname.contains("Windows");
    }

    /**
     * Returns a string that is suitable for displaying on the first
     * line of a label or whatever. This function is maybe not perfect
     * but in any case it is mostly useful for finding that a string
     * contains newlines.
     */
    public static String toSingleLineForDisplay(String s) {
        String a = s;
        // Renders newlines as " ~ " and drops carriage returns. "a\r\nb" becomes "a ~ b".
        a = a.replaceAll("\n", " ~ ");
        a = a.replaceAll("\r", "");
        return a;
    }

    public static void handleSplitPane(ScalingSplitPane splitPane, String id) {
        handleSplitPane(Air.getMiniDB(), splitPane, id);
    }

    public static void handleSplitPane(MiniDB db, ScalingSplitPane splitPane, String id) {
        final Tree key = new Tree("splitpane divider location", id);
        Tree t = db.get(key);
        // Stores and restores a relative location rather than pixels, so the split ratio survives
        // window size changes.
        if(t != null)
            splitPane.setDividerLocationLater(t.doubleValue());
        
        splitPane.addPropertyChangeListener("dividerLocation",
                new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent evt) {
                        db.set(key,
                                new Tree(splitPane.getRelativeDividerLocation()));
                    }

                });
    }

    public static void handleTableColumns(MiniDB db, JTable table, String id) {
        final Tree key = new Tree("table column widths", id);
        Tree t = db.get(key);
        
        if(t != null) {
            // Applies only as many widths as both the saved list and the table have. Extra saved
            // or extra table columns are ignored.
            for(int i=0, n=Math.min(t.size(), table.getColumnCount()); i<n; i++) {
                table.getColumnModel().getColumn(i).setPreferredWidth(t.getInt(i));
            }
        }
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            // Margin changes occur during column resizing. Widths are saved in column-model order.
            public void columnMarginChanged(ChangeEvent e) {
                saveTableColumns(db, key, table);
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
            
        });
    }

    private static void saveTableColumns(MiniDB db, Tree key, JTable table) {
        Tree t = new Tree();
        for(int i=0; i<table.getColumnCount(); i++) {
            t.addInt(table.getColumnModel().getColumn(i).getWidth());
        }
        db.set(key, t);
    }
    
    /**
     * Older input dialog built from a plain JDialog.
     */
    public static String showInputDialogOld(MiniDB db, String id, String message) {

        // Unlike showInputDialog, Enter does not confirm here; only the OK button sets the result.
        final JDialog dialog = new JDialog((Frame)null, "Input");
        dialog.setSize(500, 200);
        handleWindowPosition(db, dialog, "Input");
        
        final AutoHistoryTextField textField = new AutoHistoryTextField(db, id);
        final Var<String> result = new Var<String>();
        
        JButton okButton = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                result.set(textField.getText());
                dialog.dispose();
            }
        });
        CancelButton cancelButton = new CancelButton();
        
        Component buttons = new RightAlignedLine(okButton, cancelButton);

        dialog.getContentPane().setLayout(
                new LetterLayout("M", "I", "B", " ", " ").setBorder(10));
        dialog.getContentPane().add("M", new JBetterLabel(message, false));
        dialog.getContentPane().add("I", textField);            
        dialog.getContentPane().add("B", buttons);
        
        dialog.setModal(true);
        // Blocks because the dialog is modal. The result is null if the dialog was cancelled or
        // closed.
        TinyBrainGeneral.show(dialog);
        
        return result.get();
    }

    /**
     * A convenient shorthand for InputDialog with null owner.
     */
    public static String showInputDialog(MiniDB db, String id, String message) {
        return showInputDialog(null, db, id, message);
    }

    /**
     * A convenient shorthand for InputDialog. The owner is the frame
     * containing the given parent component, or owning its dialog.
     */
    public static String showInputDialog(Component parent, MiniDB db, String id, String message) {
        // The default text is "", which is not null, so the editor is always set to the empty
        // string.
        return showInputDialog(parent, db, id, message, "");
    }

    public static String showInputDialog(Component parent, MiniDB db, String id, String message,
            String def) {
        return showInputDialog(parent, db, id, message, def, null);
    }
    
    private static Frame frameForComponent(Component parent) {
        // A component inside a dialog gets the frame that owns the dialog.
        return parent == null ? null : 
            JOptionPane.getFrameForComponent(parent);
    }

    public static String showPasswordDialog(MiniDB db, Frame owner, String message, String def) {

        PasswordDialog dialog = new PasswordDialog(db, owner, message, def);
        
        TinyBrainGeneral.show(dialog);
        
        return dialog.getResult();
    }

    
    public static String showInputDialog(Component parent, MiniDB db, String id, String message,
            String def, String title) {
    
        InputDialog dialog = new InputDialog(frameForComponent(parent), message, db, id, def);
        // The title is changed after construction, so the saved position still uses the ID
        // "Input".
        if(title != null) dialog.setTitle(title);
        
        TinyBrainGeneral.show(dialog);
        
        return dialog.getResult();
    }

}
