/*
 * Tests DialogServer with a TreeCLI command loop. Before each test, a server is started on a free
 * port and a DialogClient is connected to it; after each test, both are closed. The ask helper
 * sends one line and parses the single reply line as a Tree. The tests cover help, Bye, unknown
 * input, SocketCall, a port that is already in use, and the LocalCallsOnly guard.
 */
package prophecy.common.socket;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DialogServerTest {

	private int port;
	private DialogServer server;
	private SocketHandler client;

	@Before
	public void start() throws IOException {
		// The temporary socket is closed by try-with-resources before DialogServer binds to the
		// port it got.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// For each accepted connection, the handler runs a fresh TreeCLI command loop.
		server = new DialogServer(port, h -> TreeCLI.withStandardCmds().loop(h));
		server.start();
		client = new DialogClient(port).connect();
	}

	@After
	public void stop() throws IOException {
		client.close();
		server.stop();
	}

	private Tree ask(String line) {
		client.println(line);
		// Each command is expected to produce exactly one reply line.
		return Tree.parse(client.readLine());
	}

	@Test
	public void helpListsCommands() {
		// The "?" command and the "Help" command both return this same command list.
		Tree list = Tree.parse("\"\"(commands=\"\"(\"?\", Bye, Help))");
		assertEquals(list, ask("?"));
		assertEquals(list, ask("Help"));
	}

	@Test
	public void byeClosesConnection() {
		assertEquals(new Tree("OK.", new Tree("Bye")), ask("Bye"));
		// After Bye, the server closes the connection, so the next readLine returns null.
		assertNull(client.readLine());
	}

	@Test
	public void unknownCommandAndSyntaxError() {
		// An unknown command is echoed back inside a "???" tree.
		assertEquals(new Tree("???", "frobnicate"), ask("frobnicate"));
		// The unbalanced parenthesis in "a(b" cannot be parsed as a Tree.
		assertEquals(new Tree("Syntax error"), ask("a(b"));
	}

	@Test
	public void socketCallAndExpectOK() {
		SocketHandler handler = new SocketCall("socket[localhost:" + port + "]").run();
		// Raw ask() gets OK.(Bye), but handler.cmd gives only the inner Bye tree.
		assertEquals(new Tree("Bye"), handler.cmd(new Tree("Bye")));
		handler.close();
	}

	@Test
	public void occupiedPortGetsHint() {
		try {
			// A second server on a port that is already bound must fail with an IOException
			// carrying this hint.
			new DialogServer(port, server.getCallHandler()).start();
			fail();
		} catch (IOException e) {
			assertEquals("Port " + port + " occupied (server started already)?", e.getMessage());
		}
	}

	@Test
	public void localCallsOnlyRefusesRemoteCaller() throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A socket with no network behind it: it reads the single line "?", collects output in
		// memory, and reports a remote address that is not on the local machine.
		ISocket remote = new ISocket() {
			public InputStream getInputStream() { return new ByteArrayInputStream("?\n".getBytes()); }
			public OutputStream getOutputStream() { return out; }
			public void close() {}
			public SocketAddress getRemoteSocketAddress() { return new InetSocketAddress("203.0.113.5", 4711); }
			public boolean isClosed() { return false; }
		};
		LocalCallsOnly guard = new LocalCallsOnly();
		guard.setFollowUp(h -> TreeCLI.withStandardCmds().loop(h));
		guard.takeCall(new SocketHandler(remote));
		// No bytes were written, so the help command never ran for the non-local caller.
		assertEquals(0, out.size());
	}

}
