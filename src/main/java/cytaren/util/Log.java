package cytaren.util;

/**
 * Program-wide log on stderr, so that a command's own output on stdout stays clean. The latest info line is kept as a status, for status
 * lines in the GUI.
 */
public class Log {
    public static Var<String> status = new Var<String>();
    public static Var<Long> statusSince = new Var<Long>();

    public static void info(String s) {
        System.err.println(s);
        // Only info updates the status; surprise lines don't.
        status.set(s);
        // Milliseconds since the epoch, so a status line can show how old the message is.
        statusSince.set(System.currentTimeMillis());
    }

    /**
     * Something that should not happen, but the program can go on.
     */
    public static void surprise(String s) {
        System.err.println("Surprise: " + s);
    }
}
