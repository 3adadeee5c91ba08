/*
 * Runs CheckEnvironment with the memory folder and user.home both set to a temp folder. It runs
 * once with no magic.jar and once with a jar holding Version.class and version.txt, and checks
 * what checkIt records and what makeReport prints.
 */
package net.welvano.tb.tb21;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.welvano.tb.Version;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

public class CheckEnvironmentTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final String home = System.getProperty("user.home");

    @After
    public void restore() {
        // Clears the fixed memory folder and puts back the saved user.home, so later tests see the
        // real ones.
        MemoryDir.setFixedDir(null);
        System.setProperty("user.home", home);
    }

    /** The memory dir (and home) is the folder; first without a magic.jar, then with one of a known version. */
    @Test
    public void folderWithAndWithoutMagicJar() throws Exception {
        File dir = folder.getRoot();
        MemoryDir.setFixedDir(dir.getPath());
        System.setProperty("user.home", dir.getPath());
        CheckEnvironment env = new CheckEnvironment();
        env.checkIt();
        assertNull(env.magicJar);
        // The report is also the assertion message, so a failure shows what was found.
        assertTrue(env.makeReport(), env.makeReport().contains("magic.jar: NOT FOUND"));

        // The jar copies Version.class from the test classpath next to a version.txt that holds a
        // timestamp line.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "magic.jar")))) {
            jar.putNextEntry(new JarEntry("net/welvano/tb/Version.class"));
            jar.write(Version.class.getResourceAsStream("Version.class").readAllBytes());
            jar.putNextEntry(new JarEntry("net/welvano/tb/version.txt"));
            jar.write("2020-01-01 00:00:00\n".getBytes("UTF-8"));
        }
        // The same instance is checked again and must now find the jar. The version comes back
        // without its trailing newline, and the file is compared by absolute path.
        env.checkIt();
        assertEquals(new File(dir, "magic.jar").getAbsoluteFile(), env.magicJar.file);
        assertEquals("2020-01-01 00:00:00", env.magicJar.version);
    }
}
