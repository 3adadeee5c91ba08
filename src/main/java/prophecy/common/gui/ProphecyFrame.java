/*
 * Base frame whose init runs Prophecy.init, fills an empty title from the shortened class name,
 * hands the window to TinyBrainUtils.handleWindowPosition and, if escapable is set, binds Escape
 * to hide the frame. The constructors without a dontCallInit flag, or with it false, run init
 * immediately, before a subclass can call setEscapable. To get the Escape binding, a subclass must
 * pass true, call setEscapable, and then call init itself.
 */
package prophecy.common.gui;

import cytaren.util.ObjectUtil;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.Prophecy;

/**
 * A base class for all top-level frames.
 *
 * The window position is handled by TinyBrainUtils.
 *
 * Constructors taking <tt>dontCallInit</tt> skip {@link #init()}; subclasses using them
 * should call {@link #init()} themselves, e.g. after {@link #setEscapable(boolean)}.
 */
public class ProphecyFrame extends JFrame {
    /**
     * Read only inside init, so setting it after init has run has no effect.
     */
    private boolean escapable;

    public ProphecyFrame() {
        init();
    }

    public ProphecyFrame(boolean dontCallInit) {
        if (!dontCallInit) {
            init();
        }
    }

    public ProphecyFrame(String title) throws HeadlessException {
        super(title);
        init();
    }

    public ProphecyFrame(String title, boolean dontCallInit) throws HeadlessException {
        super(title);
        if (!dontCallInit) {
            init();
        }
    }

    public void init() {
        Prophecy.init();
        // Frames built without a title reach this branch.
        if (getTitle().length() == 0) {
            setTitle(ObjectUtil.shortenClassName(this.getClass().getName()));
        }
        TinyBrainUtils.handleWindowPosition(this);

        if (escapable) {
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            rootPane.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Hides the frame rather than disposing it.
                    setVisible(false);
                }
            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    @Override
    protected JRootPane createRootPane() {
        return new JRootPane();
    }

    public void setEscapable(boolean escape) {
        this.escapable = escape;
    }

}
