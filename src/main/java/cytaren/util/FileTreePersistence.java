package cytaren.util;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a tree as UTF-8 text in a file.
 */
public class FileTreePersistence implements TreePersistence {

    private File file;

    public FileTreePersistence(File file) {
        this.file = file;
    }

    public FileTreePersistence(String path) {
        this(new File(path));
    }

    /** null when the file is missing or empty. */
    public Tree load() {
        try {
            // IOException is rethrown unchecked, so callers need no try block.
            return TreeUtil.fromFile(file.getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * def is returned for a missing file and also for an empty one.
     */
    public Tree load(Tree def) {
        Tree tree = load();
        return tree == null ? def : tree;
    }

    public Tree loadNotNull() {
        // A new empty Tree on each call, never a shared one.
        return load(new Tree());
    }

    /** A null tree leaves an empty file, which loads as null. */
    public void store(Tree tree) {
        try {
            // Without this, FileOutputStream fails when the folder doesn't exist yet.
            FileUtil.mkdirsForFile(file);
            FileUtil.saveTextFile(file, tree == null ? "" : tree.toMultiLineString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean fileExists() {
        return file.exists();
    }
}
