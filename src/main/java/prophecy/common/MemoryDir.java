package prophecy.common;

import java.io.File;

import net.welvano.tb.brains.Brain;

/**
 * A place where the AI stores it's files and memories.
 * <p/>
 * Path settings: The default directory can be changed with {@link #setDirName}
 * or overridden with {@link #setFixedDir}
 */
public class MemoryDir {

    /**
     * Directory name under user.home, used only when fixedDir is null.
     */
    private static String dirName = ".tinybrain";
    private static File fixedDir = null;

    public static void setDirName(String dir) {
        dirName = dir;
    }

    public static File getFixedDir() {
        return fixedDir;
    }

    /**
     * Instead of putting the tinybrain directory into
     * ${user.home}, put it into the given path.
     * (Set to null to enable the default of ${user.home}/{dirName}.)
     */
    public static void setFixedDir(String path) {
        // A null argument restores the default user.home location.
        fixedDir = path == null ? null : new File(path);
    }

    public static String getDirName() {
        return dirName;
    }

    /**
     * Get the path of the memory directory.
     * The directory is automatically created if it didn't exist yet.
     */
    public static File get() {
        // A fixed directory is returned as is and is never created here.
        if (fixedDir != null)
            return fixedDir;
        File dir = new File(System.getProperty("user.home"), dirName);
        try {
            // Makes only the last level; a failure is ignored and the path is still returned, so
            // callers may get a directory that does not exist.
            dir.mkdir();
        } catch (Throwable e) {
            // This might fail: Missing permission, etc.
            // -- better not crash.
        }
        return dir;
    }

    /**
     * Like {@link #get(String)}, but returns the path as a string.
     */
    public static String getPath(String file) {
        return new File(get(), file).getPath();
    }

    /**
     * Get a file relative to the memory directory.
     * <br>
     * Creates the memory directory if it doesn't exist yet.
     *
     * @param path the filename; can contain directory names
     */
    public static File get(String path) {
        // Only the memory directory is created; parent folders inside path are not.
        return new File(get(), path);
    }

    public static Brain getBrain(String path) {
        return new Brain(get(path));
    }

}
