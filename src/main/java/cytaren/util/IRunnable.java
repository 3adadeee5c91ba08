package cytaren.util;

/**
 * Something that can be run and gives a result.
 */
public interface IRunnable<A> {
    /**
     * Unlike Runnable, it returns a value and may throw checked exceptions.
     */
    public A run() throws Exception;
}
