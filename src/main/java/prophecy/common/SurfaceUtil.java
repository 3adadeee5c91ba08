/*
 * Puts a component in a new 600x400 window centered on screen. The frame is returned so the caller
 * can set close behaviour or size.
 */
package prophecy.common;

import cytaren.util.GUIUtil;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class SurfaceUtil {
    /** Shows the component in a new window. */
    public static JFrame show(String title, JComponent component) {
        JFrame frame = new JFrame(title);
        frame.getContentPane().add(component);
        frame.setSize(600, 400);
        GUIUtil.centerOnScreen(frame);
        frame.setVisible(true);
        return frame;
    }
}
