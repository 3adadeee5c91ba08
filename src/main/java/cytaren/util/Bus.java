package cytaren.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Passes each object it receives on to its listeners, in the order they were added, on the
 * receiving thread.
 */
public class Bus<A> {
    private List<Consumer<A>> listeners = new CopyOnWriteArrayList<Consumer<A>>();

    public void addListener(Consumer<A> listener) {
        listeners.add(listener);
    }

    public void receive(A a) {
        for (Consumer<A> listener : listeners)
            listener.accept(a);
    }
}
