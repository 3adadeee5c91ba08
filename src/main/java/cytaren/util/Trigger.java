package cytaren.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs its listeners, in the order they were added, each time it is triggered.
 */
public class Trigger {
    /**
     * Copy-on-write lets a listener add or remove listeners during trigger(); the running loop
     * keeps the list as it was when it started.
     */
    private List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        // Removes only the first equal listener, so one added twice still runs once.
        listeners.remove(listener);
    }

    /**
     * Runs the listeners on the calling thread.
     */
    public void trigger() {
        for (Runnable listener : listeners)
            listener.run();
    }
}
