package cytaren.util;

/**
 * Receives objects for listeners; nothing in the program listens yet, so received objects are
 * dropped.
 */
public class Bus<A> {
    /**
     * Accepts any value, null included, and keeps no reference to it.
     */
    public void receive(A a) {
    }
}
