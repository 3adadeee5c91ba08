/*
 * Checks that without a display Errors.popup writes the exception to standard error, while
 * silentException writes nothing there.
 */
package cytaren.util;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ErrorsTest {

    @Test
    public void popupWithoutDisplayGoesToStdErr() {
        System.setProperty("java.awt.headless", "true"); // this class runs in a JVM of its own
        // The assertions below rest on headless mode, so it is checked first.
        assertTrue(GraphicsEnvironment.isHeadless());
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.err is captured with autoflush and restored in finally.
        System.setErr(new PrintStream(buf, true));
        try {
            Errors.popup(new RuntimeException("no display"));
            Errors.silentException(new RuntimeException("silent"));
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString().contains("java.lang.RuntimeException: no display"));
        assertFalse(buf.toString().contains("silent"));
    }
}
