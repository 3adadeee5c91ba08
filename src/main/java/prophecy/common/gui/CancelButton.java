package prophecy.common.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * You can add a <tt>CancelButton</tt> to any dialog, and it will close the dialog when pressed.
 *
 */
public class CancelButton extends JButton {
    public CancelButton() {
        this("Cancel");
    }

    public CancelButton(String s) {
        setText(s);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window is looked up on each press, so the button may be added after
                // construction; dispose releases the window instead of hiding it.
                Window w = SwingUtilities.windowForComponent(CancelButton.this);
                w.dispose();
            }
        });
    }
}
