/*
 * Checks that a value saved through ClassData can be read back by a separate JVM that points to
 * the same memory directory. The test writes and saves "greeting", then starts this class's main
 * in a child process. It compares what that process prints.
 */
package prophecy.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ClassDataTest {

    /** Run in a new JVM: prints what ClassData holds for this class in the memory dir args[0]. */
    public static void main(String[] args) {
        // The fixed directory must be set before ClassData.get; otherwise the child reads from a
        // different memory directory.
        MemoryDir.setFixedDir(args[0]);
        System.out.print(ClassData.get(ClassDataTest.class).getString("greeting"));
    }

    @Test
    public void survivesReloadInNewJVM() throws Exception {
        File dir = Files.createTempDirectory("memory").toFile();
        MemoryDir.setFixedDir(dir.getPath());
        ClassData data = ClassData.get(new ClassDataTest());
        // An instance and its class give the same ClassData object.
        assertSame(data, ClassData.get(ClassDataTest.class));
        data.setString("greeting", "hello world");
        data.save();
        // The child JVM reuses this JVM's java.home and class path, so the same classes and
        // ClassData code are loaded.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), ClassDataTest.class.getName(), dir.getPath()).start();
        // All of stdout is read before waitFor, so the child cannot block on a full output pipe.
        assertEquals("hello world", new String(p.getInputStream().readAllBytes(), "UTF-8"));
        assertEquals(0, p.waitFor());
    }
}
