/*
 * Wraps JDialog so that pressing Escape hides the dialog. Each constructor mirrors a JDialog
 * constructor: the Frame and Dialog variants without a title or modality chain down with a null
 * title and non-modal, while the Window variants call JDialog directly. The Escape binding is set
 * up in createRootPane rather than in any constructor, and JDialog's own initialization calls
 * createRootPane, so every constructor gets it.
 */
package prophecy.common.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog that hides itself when Escape is pressed.
 */
public class EscapableDialog extends JDialog {
    public EscapableDialog() {
        // The cast picks the Frame overload; a bare null would be ambiguous between the Frame,
        // Dialog and Window constructors.
        this((Frame) null, false);
    }

    public EscapableDialog(Frame owner) {
        this(owner, false);
    }

    public EscapableDialog(Frame owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapableDialog(Frame owner, String title) {
        this(owner, title, false);
    }

    public EscapableDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public EscapableDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public EscapableDialog(Dialog owner) {
        this(owner, false);
    }

    public EscapableDialog(Dialog owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapableDialog(Dialog owner, String title) {
        this(owner, title, false);
    }

    public EscapableDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public EscapableDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public EscapableDialog(Window owner) {
        super(owner);
    }

    public EscapableDialog(Window owner, ModalityType modalityType) {
        super(owner, modalityType);
    }

    public EscapableDialog(Window owner, String title) {
        super(owner, title);
    }

    public EscapableDialog(Window owner, String title, ModalityType modalityType) {
        super(owner, title, modalityType);
    }

    public EscapableDialog(Window owner, String title, ModalityType modalityType, GraphicsConfiguration gc) {
        super(owner, title, modalityType, gc);
    }

    /**
     * Runs during the JDialog superclass constructor, before any field initializers of a subclass,
     * so it must not depend on subclass state.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Hides rather than disposes, so the dialog can be shown again.
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component inside the dialog holds
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

}
