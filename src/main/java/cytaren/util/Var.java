package cytaren.util;

/**
 * A holder for one value that any thread can set and read.
 */
public class Var<A> {
    /**
     * volatile makes a set visible to later gets on other threads, but a read followed by a set is
     * not atomic.
     */
    private volatile A value;

    public Var() {
    }

    public Var(A value) {
        this.value = value;
    }

    public A get() {
        return value;
    }

    /**
     * The value, or defaultValue while it is null.
     */
    public A get(A defaultValue) {
        // Read once, so a concurrent set to null cannot fall between the check and the return.
        A v = value;
        return v != null ? v : defaultValue;
    }

    public void set(A value) {
        this.value = value;
    }
}
