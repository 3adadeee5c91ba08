package cytaren.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for streams. None of them closes a stream.
 */
public class StreamUtil {

    /**
     * Copies everything up to the end of in.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Blocks until in reports its end; a stream that never ends never returns.
        in.transferTo(out);
    }

    /**
     * Reads everything up to the end of in as UTF-8 text.
     */
    public static String readFully(InputStream in) throws IOException {
        // All bytes are decoded at once, so a multi-byte character cannot be split across reads.
        return new String(readFullyBinary(in), "UTF-8");
    }

    public static byte[] readFullyBinary(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
