package net.welvano.tb;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/** The build's timestamp, e.g. "2026-12-12 13:40:00". The Maven build writes it into version.txt;
 *  outside a Maven build the file still holds the placeholder. */
public class Version {
    public static String timestamp;

    static {
        try (InputStream in = Version.class.getResourceAsStream("version.txt")) {
            timestamp = StreamUtil.readFully(in).trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
