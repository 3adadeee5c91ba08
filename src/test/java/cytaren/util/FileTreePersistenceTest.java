/*
 * Stores a Tree holding a quoted string, a nested node and non-ASCII text, loads it back in a
 * separate JVM through this class's main, and compares the two; it also checks loading from a
 * missing file.
 */
package cytaren.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class FileTreePersistenceTest {

    /** Run in a new JVM: prints the tree stored in the file args[0]. */
    public static void main(String[] args) {
        System.out.print(new FileTreePersistence(args[0]).load());
    }

    @Test
    public void storeThenLoadInNewJVM() throws Exception {
        File file = File.createTempFile("tree", ".txt");
        file.deleteOnExit();
        Tree tree = Tree.parse("config(\"two words\", x(1, 2), size=\"ä ü\")");
        new FileTreePersistence(file).store(tree);
        // The second JVM runs with UTF-8 as its default encoding, and its output is decoded as
        // UTF-8 to match, so the umlauts compare equal.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Dfile.encoding=UTF-8",
            FileTreePersistenceTest.class.getName(), file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(0, p.waitFor());
        assertEquals(tree, Tree.parse(out));
    }

    @Test
    public void missingFileLoadsNull() {
        FileTreePersistence p = new FileTreePersistence(new File("/nonexistent/tree.txt"));
        assertNull(p.load());
        // load with a default returns that default when the file is missing.
        assertEquals(new Tree("def"), p.load(new Tree("def")));
    }
}
