package cytaren.util;

/**
 * Helpers for threads.
 */
public class MultiCoreUtil {

    /**
     * Thread.sleep without the checked exception; an interrupt becomes a RuntimeException.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void sleepForever() {
        // The loop keeps waiting after each Long.MAX_VALUE sleep. Only an interrupt, rethrown as
        // RuntimeException, ends it.
        for (;;)
            sleep(Long.MAX_VALUE);
    }
}
