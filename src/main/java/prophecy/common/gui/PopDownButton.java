package prophecy.common.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button that shows a pop-down menu when pressed. The menu is filled anew
 * on every press. The default text is the down-pointing triangle
 * in the system font.
 *
 */
public abstract class PopDownButton extends JButton {
    public static final String SMALL_DOWN_POINTING_TRIANGLE = "\u25BE";


    public PopDownButton() {
        this(SMALL_DOWN_POINTING_TRIANGLE);
    }

    public PopDownButton(String text) {
        setText(text);
        setMargin(new Insets(0, 1, 0, 1));
        // Runs inside the superclass constructor chain, before subclass constructors finish.
        // fillMenu is only called later, on a press.
        init();
    }

    void init() {
        // Pressing the button leaves keyboard focus where it was.
        setFocusable(false);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh menu on each press, so fillMenu always sees current state.
                JPopupMenu menu = new JPopupMenu();
                fillMenu(menu);
                // Shown at the button's lower-left corner, directly below it.
                menu.show(PopDownButton.this, 0, getHeight());
            }
        });
    }

    protected abstract void fillMenu(JPopupMenu menu);
}
