/*
 * Runs the updatemagic program in a child JVM whose working folder holds an old magic.jar.
 * SnippetServer is given a small zip to serve. The test expects exit code 0 and a magic.jar
 * byte-identical to the zip.
 */
package net.welvano.tb.tb21;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.SnippetServer;

public class UpdateMagicJarTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** Runs updatemagic in a new JVM whose working directory is dir, through the stand-in; returns its exit code. */
    private int updateMagic(File dir, SnippetServer server) throws Exception {
        // Same java binary and classpath as the test. The proxy system properties are passed on
        // the command line, since the child JVM does not inherit them.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + server.getPort(),
            "updatemagic").directory(dir).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end, so the child cannot block on a full
        // pipe before waitFor.
        p.getInputStream().readAllBytes();
        return p.waitFor();
    }

    @Test
    public void replacesJarWithDownload() throws Exception {
        File dir = folder.newFolder("cwd");
        File magic = new File(dir, "magic.jar");
        Files.writeString(magic.toPath(), "old jar");
        File served = folder.newFile("served.jar");
        // A zip with one empty entry, so the served file is a valid archive that differs from the
        // text "old jar".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(served))) {
            zip.putNextEntry(new ZipEntry("new.txt"));
        }
        // SnippetServer's last argument is the file it serves as the download.
        SnippetServer server = new SnippetServer(0, folder.newFolder("data"), null, served);
        server.start();
        try {
            assertEquals(0, updateMagic(dir, server));
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(magic.toPath()));
        } finally {
            server.stop();
        }
    }
}
