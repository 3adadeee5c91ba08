/*
 * Small manual tests of java.awt.Robot: main moves the pointer to the middle of the screen, and
 * the nested class holds a key down for about a second.
 */
package net.welvano.tb.tb12;

import cytaren.util.MultiCoreUtil;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class RobotTest {
    public static void main(String[] args) throws AWTException {
        Robot rob = new Robot();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        System.out.println("Moving mouse!");
        // Makes Robot wait 500 ms after each generated event.
        rob.setAutoDelay(500);
        rob.mouseMove(dim.width / 2, dim.height / 2);
    }

    private static void dangerousPart(Robot rob) {
        // Holds the left button while moving to the top-left corner. The release is in finally, so
        // the button is not left pressed if the move throws.
        rob.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        try {
            rob.mouseMove(0, 0);
        }
        finally {
            rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
    }

    public static class PressWindowsKey {
        public static void main(String[] args) throws AWTException {
            Robot rob = new Robot();
            System.out.println("Win down");
            int keyCode = KeyEvent.VK_C;
            rob.keyPress(keyCode);
            // The key stays down for about one second between press and release.
            MultiCoreUtil.sleep(1000);
            System.out.println("Win up");
            rob.keyRelease(keyCode);
            System.out.println("Done danone");
        }
    }
}
