package cytaren.util;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * This class allows customization of certain aspects of the GUI.
 * It is designed to be subclassed, and the documented methods to
 * be overwritten.
 */
public class CustomGUI {


    /**
     * Allows customization of a {@link JFrame} before it is displayed.
     * <p>The default implementation of this method centers the frame
     * on the screen.
     * @param frame The {@link JFrame} to customize.
     */
    public void prepareForDisplay(JFrame frame) {
        // Subclasses that override this without calling super lose the centering.
        GUIUtil.centerOnScreen(frame);
    }


    /**
     * Creates a {@link JTextArea} with the given initial text.
     */
    public JTextArea makeTextArea(String s) {
        // Overriding this changes every text area created through this object.
        return new JTextArea(s);
    }

}
