package prophecy.common.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingWorker;

/**
 * Utilities for SwingWorkers.
 *
 */
public class SwingWorkerUtil {
    /**
     * Bind a swing worker to a frame. The worker is cancelled (without
     * interrupting) when the frame is closing.
     */
    public static void bindWorkerToFrame(Frame frame, final SwingWorker<?, ?> worker) {
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // false lets a running background task continue until it checks isCancelled. Only
                // a close request triggers this, not a direct dispose.
                worker.cancel(false);
            }
        });
    }
}
