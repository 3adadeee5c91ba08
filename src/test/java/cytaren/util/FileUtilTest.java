/*
 * Checks loadTextFile on a missing file, which gives null or the given default, and a Cp1252 save
 * and load that keeps the umlaut and the CRLF.
 */
package cytaren.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class FileUtilTest {

    @Test
    public void missingFileGivesNullOrDefault() throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "FileUtilTest-missing.txt");
        // Deleted first, so the file is surely missing.
        file.delete();
        assertNull(FileUtil.loadTextFile(file));
        assertEquals("0", FileUtil.loadTextFile(file.getPath(), "0"));
        FileUtil.saveTextFile(file, "\u00e4\r\n", "Cp1252");
        assertEquals("\u00e4\r\n", FileUtil.loadTextFile(file, null, "Cp1252"));
        file.delete();
    }
}
