package cytaren.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Runs a Runnable on the event thread every <tt>delay</tt> milliseconds.
 */
public class SwingTimerHelper {
    private final Timer timer;

    public SwingTimerHelper(final Runnable runnable, int delay) {
        // A javax.swing.Timer fires on the event thread, the first time after delay milliseconds.
        timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runnable.run();
            }
        });
    }

    /** Runs the timer only while the component is showing. */
    public void installOn(final JComponent component) {
        // The listener is never removed, so the timer follows the component's showing state as
        // long as the component lives.
        component.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if (component.isShowing()) start();
                else stop();
            }
        });
        // A component already showing gets no hierarchy event for that, so the timer is started
        // here.
        if (component.isShowing()) start();
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    /** Runs the runnable once on the event thread, after delay milliseconds. */
    public static void runOnce(int delay, final Runnable runnable) {
        Timer timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runnable.run();
            }
        });
        // Without this the timer would keep firing every delay milliseconds.
        timer.setRepeats(false);
        timer.start();
    }
}
