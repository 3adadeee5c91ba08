package prophecy.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Perform an update after a specified interval. Calls to <tt>runIn</tt> while
 * an update is still pending are ignored.
 *
 */
public class DeferredUpdater {
    private Runnable action;
    private Timer timer;

    public DeferredUpdater(Runnable action) {
        this.action = action;
    }

    public void runIn(int timeout) {
        if (timer == null) {
            timer = new Timer(timeout, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cleared before the action runs, so a runIn call made by the action itself
                    // schedules a new update instead of being ignored.
                    timer = null;
                    action.run();
                }
            });
            // Fires once, timeout milliseconds after start.
            timer.setRepeats(false);
            timer.start();
        }
    }

}
