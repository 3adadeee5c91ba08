/*
 * Repaints a Surface subclass over and over on a low-priority background thread, leaving step and
 * reset to subclasses. start creates the thread at most once. run waits until the component is
 * showing with nonzero width, then repaints every sleepAmount milliseconds. stop clears the shared
 * thread field, which ends run's loops.
 */
package prophecy.common;

import cytaren.util.SwingTimerHelper;

public abstract class AnimatingSurface extends Surface implements Runnable {

    public Thread thread;
    private final int delay = 200;

    public AnimatingSurface() {
        super();
    }

    public abstract void step(int i, int j);

    public abstract void reset(int i, int j);

    public void start() {
        if (thread == null && !dontThread) {
            thread = new Thread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setName(name + " Demo");
            thread.start();
        }
    }

    synchronized public void stop() {
        if (thread != null)
            thread.interrupt();
        // Clearing the field is what actually ends run, since both loops test thread == me;
        // interrupt only cuts the current sleep short.
        thread = null;
        notifyAll();
    }

    public void run() {
        Thread me = Thread.currentThread();
        // Polls every 200 ms so that no repaint happens before the component has been laid out.
        while (thread == me && (!isShowing() || getSize().width == 0)) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
        while (thread == me) {
            repaint();
            try {
                Thread.sleep(sleepAmount);
            } catch (InterruptedException e) {
            }
        }
        thread = null;
    }

    public void startWhenVisible() {
        new SwingTimerHelper(new Runnable() {
            public void run() {
                repaint();
            }
        }, delay).installOn(this);
    }
}
