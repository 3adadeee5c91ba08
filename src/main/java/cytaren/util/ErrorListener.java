package cytaren.util;

/**
 * Listens to internal warnings and errors which should be reported
 * to the user or developer.
 */

public interface ErrorListener {
    /**
     * Receives problems meant to be shown to the user or developer, unlike silentException.
     */
    public void errorReported(Throwable e);

    /**
     * Notifies the listener that a non-fatal exception has been caught and
     * may well be ignored.
     */
    public void silentException(Throwable e);
}
