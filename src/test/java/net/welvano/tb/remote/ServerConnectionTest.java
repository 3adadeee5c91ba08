/*
 * Before each test, starts a SnippetServer in a fresh temporary directory on a port the system
 * picks. The directory holds a users file, and user.home points at it. The HTTP proxy system
 * properties are then set to that port, so a plain ServerConnection talks to this server. The
 * tests cover login, creating, loading and updating a snippet, and the error for an unknown ID.
 */
package net.welvano.tb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SnippetServer;

/** Against the snippet server stand-in, reached through the proxy settings as programs do. */
public class ServerConnectionTest {
	private SnippetServer server;

	@Before
	public void startServer() throws IOException {
		File dir = Files.createTempDirectory("snippets").toFile();
		// One user line: "tester" with password "tpw", which the login assertions rely on.
		Files.writeString(new File(dir, "users").toPath(), "tester tpw\n");
		System.setProperty("user.home", dir.getPath());
		// Port 0 lets the server choose a free port; getPort gives the real one.
		server = new SnippetServer(0, new File(dir, "data"), dir, new File(dir, "magic.jar"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Set only after start, because the port is known only then.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		// The system properties stay set after the server stops.
		server.stop();
	}

	@Test
	public void createLoadUpdate() throws IOException {
		ServerConnection sc = new ServerConnection();
		assertFalse(sc.login("tester", "wrong".toCharArray()));
		assertTrue(sc.login("tester", "tpw".toCharArray()));
		long id = sc.createSnippet(new Snippet("Test", "return 1", SnippetTypes.SN_SOURCE));
		// The ID is passed as a string with a leading '#'.
		assertEquals("return 1", sc.loadSnippet("#" + id));
		sc.updateSnippetText(id, "return 2");
		Snippet full = sc.loadSnippetFull(id);
		assertEquals("Test", full.name);
		assertEquals("return 2", full.text);
	}

	@Test
	public void missingSnippetIsNotFound() {
		try {
			new ServerConnection().loadSnippet(999999);
			fail();
		} catch (IOException e) {
			// The exact message is asserted, so a change of wording breaks this test.
			assertEquals("Snippet #999999 not found or not public", e.getMessage());
		}
	}
}
