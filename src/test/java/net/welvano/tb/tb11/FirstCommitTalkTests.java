/*
 * Runs TestPersonalities and TestMagic as one suite against a single SnippetServer. The server
 * starts once before both classes and stops after them. Its data goes into a temporary directory,
 * its seed snippets come from stubs/seed, user.home points at the temporary directory, and the
 * HTTP proxy properties route requests to the server's chosen port.
 */
package net.welvano.tb.tb11;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.welvano.tb.tb10.TestMagic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

import stubs.SnippetServer;

/** The first commit's tests of personalities and Magic, against the seeds of the snippet server stand-in. */
@RunWith(Suite.class)
@SuiteClasses({ TestPersonalities.class, TestMagic.class })
public class FirstCommitTalkTests {
	private static SnippetServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		File dir = Files.createTempDirectory("snippets").toFile();
		System.setProperty("user.home", dir.getPath());
		// Port 0 lets the server pick a free port; the seed path is relative to the working
		// directory.
		server = new SnippetServer(0, new File(dir, "data"), new File("stubs/seed"), null);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
