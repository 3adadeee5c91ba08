package cytaren.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Static helpers for reading and writing whole files. Text is UTF-8 unless an encoding is given.
 */
public class FileUtil {

    /**
     * Returns null if the file doesn't exist.
     */
    public static String loadTextFile(String fileName) throws IOException {
        return loadTextFile(new File(fileName));
    }

    /**
     * Returns defaultContents if the file doesn't exist.
     */
    public static String loadTextFile(String fileName, String defaultContents) throws IOException {
        return loadTextFile(new File(fileName), defaultContents, "UTF-8");
    }

    /**
     * Returns null if the file doesn't exist.
     */
    public static String loadTextFile(File file) throws IOException {
        return loadTextFile(file, null, "UTF-8");
    }

    /**
     * Returns defaultContents if the file doesn't exist.
     */
    public static String loadTextFile(File file, String defaultContents, String encoding) throws IOException {
        // A missing file gives defaultContents, but other read errors still throw.
        if (!file.exists())
            return defaultContents;
        return new String(loadBinaryFile(file), encoding);
    }

    public static void saveTextFile(String fileName, String contents) throws IOException {
        saveTextFile(new File(fileName), contents);
    }

    public static void saveTextFile(File file, String contents) throws IOException {
        saveTextFile(file, contents, "UTF-8");
    }

    /**
     * Replaces the file's contents.
     */
    public static void saveTextFile(File file, String contents, String encoding) throws IOException {
        // Creates the file, or truncates it if it exists.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(contents.getBytes(encoding));
        } finally {
            // Closed even when the write fails.
            out.close();
        }
    }

    public static byte[] loadBinaryFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Creates the directories the file will be in.
     */
    public static void mkdirsForFile(File file) {
        // Made absolute first: a bare name like "x.txt" has a null parent, so no folder would be
        // made. Whether mkdirs worked is not checked.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null)
            dir.mkdirs();
    }

    /**
     * A relative name is taken as inside dir; an absolute one stays as it is.
     */
    public static File dirPlusFile(File dir, String name) {
        File file = new File(name);
        return file.isAbsolute() ? file : new File(dir, name);
    }

    /**
     * Quotes a file name for bash: in single quotes, with each single quote written as '\''.
     */
    public static String bashQuote(String s) {
        // Example: it's gives 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * Quotes a file name for the Windows command line: in double quotes, which can't be part of a
     * Windows file name.
     */
    public static String winQuote(String s) {
        return "\"" + s + "\"";
    }
}
