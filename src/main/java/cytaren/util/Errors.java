package cytaren.util;

import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Program-wide handling of caught exceptions. Every error goes to stderr; popup, report (and add,
 * after setPopup(true)) also show it in a dialog, unless there is no display.
 */
public class Errors {
    /**
     * Both flags start false, so by default add only prints, and silent exceptions are not printed
     * at all.
     */
    private static boolean popup;
    private static boolean dumpSilentExceptionsToStdErr;

    /**
     * Records an error on stderr, and shows it in a dialog if popups are on.
     */
    public static void add(Throwable e) {
        e.printStackTrace();
        if (popup)
            showDialog(e);
    }

    /**
     * Shows an error to the user.
     */
    public static void report(Throwable e) {
        // Behaves exactly like popup: stderr plus a dialog.
        popup(e);
    }

    /**
     * Shows an error in a dialog; without a display only on stderr.
     */
    public static void popup(Throwable e) {
        e.printStackTrace();
        showDialog(e);
    }

    /**
     * An exception that may well be ignored; it is only printed after
     * setDumpSilentExceptionsToStdErr(true).
     */
    public static void silentException(Throwable e) {
        if (dumpSilentExceptionsToStdErr)
            e.printStackTrace();
    }

    /**
     * Whether errors passed to add are shown in a dialog too.
     */
    public static void setPopup(boolean popup) {
        Errors.popup = popup;
    }

    public static void setDumpSilentExceptionsToStdErr(boolean dump) {
        dumpSilentExceptionsToStdErr = dump;
    }

    /**
     * The full trace text, with causes, as printStackTrace would print it.
     */
    public static String getStackTrace(Throwable e) {
        StringWriter buf = new StringWriter();
        e.printStackTrace(new PrintWriter(buf));
        return buf.toString();
    }

    private static void showDialog(final Throwable e) {
        // Without a display, JOptionPane would throw HeadlessException, so the dialog is skipped
        // and stderr holds the only copy.
        if (GraphicsEnvironment.isHeadless())
            return;
        // Queued on the event thread, so errors can be reported from any thread; the dialog opens
        // after pending events are done.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JTextArea text = new JTextArea(getStackTrace(e), 15, 70);
                text.setEditable(false);
                JOptionPane.showMessageDialog(null, new JScrollPane(text), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
