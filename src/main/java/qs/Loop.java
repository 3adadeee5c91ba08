package qs;

/** Runs QS2 on a thread of its own: prepares it once,
 * then steps until stopped. **/
public class Loop {
    private final String dir;
    private Thread thread;
    /**
     * volatile so the loop thread sees the flag that stop sets from another thread.
     */
    private volatile boolean stopped;

    public Loop(String dir) {
        this.dir = dir;
    }

    public void start() {
        thread = new Thread("QuickScreenshot loop") {
            public void run() {
                try {
                    QS2 qs = new QS2(dir);
                    // A true result from prepare ends the thread without a single step.
                    if (qs.prepare()) return;
                    while (!stopped) {
                        qs.step();
                    }
                } catch (InterruptedException e) {
                    // stopped while sleeping
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /** The flag ends the loop; the interrupt only cuts its sleep short (reading the
     * clipboard may swallow an interrupt). */
    public void stop() {
        stopped = true;
        thread.interrupt();
    }
}
