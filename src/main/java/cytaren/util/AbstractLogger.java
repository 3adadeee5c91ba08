package cytaren.util;

/**
 * A place log lines go to; subclasses say where.
 */
public abstract class AbstractLogger {
    /**
     * Subclasses decide where each line goes; this class adds no newline, prefix or timestamp.
     */
    public abstract void logImpl(String s);
}
