package prophecy.common;

/**
 * A signal between threads that, once raised, stays up.
 */
public class Flag {
    /**
     * volatile, so a raise in one thread is seen by isUp in others without locking.
     */
    private volatile boolean up;

    public void raise() {
        up = true;
    }

    public boolean isUp() {
        return up;
    }
}
