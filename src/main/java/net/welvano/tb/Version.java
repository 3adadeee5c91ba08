package net.welvano.tb;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The build's timestamp, e.g. "2026-12-12 13:40:00". The Maven build writes it into version.txt;
 *  outside a Maven build the file still holds the placeholder. */
public class Version {
    /**
     * Set once, when the class is loaded.
     */
    public static String timestamp;

    static {
        // The path is relative to this class's package. A read failure makes class loading fail.
        try (InputStream in = Version.class.getResourceAsStream("version.txt")) {
            timestamp = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
