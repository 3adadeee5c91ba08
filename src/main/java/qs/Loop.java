package qs;

/** Runs QS2 on a thread of its own: prepares it once,
 * then steps until stop() interrupts it. **/
public class Loop {
    private final String dir;
    private Thread thread;

    public Loop(String dir) {
        this.dir = dir;
    }

    public void start() {
        thread = new Thread("QuickScreenshot loop") {
            public void run() {
                try {
                    QS2 qs = new QS2(dir);
                    if (qs.prepare()) return;
                    while (!isInterrupted()) {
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

    public void stop() {
        thread.interrupt();
    }
}
