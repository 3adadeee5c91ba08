/*
 * Exercises the run, apply and search entry points, RunCmd, DebugCmd and a Lua debug hook against
 * a local SnippetServer that each test starts and stops. The server is set as the HTTP proxy, and
 * user.home is pointed at a fresh temp directory before it starts. Most tests capture what a
 * command prints to System.out and check its ending or a fragment.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import net.welvano.tb.remote.DebugCmd;
import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb10.TestLuaDebugHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SnippetServer;

/** run, apply, search, RunCmd and DebugCmd against the snippet server stand-in with the seeds #45, #97, #300. */
public class LuaCommandsTest {
	/**
	 * Lets a lambda that throws IOException be passed to output.
	 */
	interface Job {
		void run() throws IOException;
	}

	private SnippetServer server;

	@Before
	public void startServer() throws IOException {
		File dir = Files.createTempDirectory("lua").toFile();
		System.setProperty("user.home", dir.getPath());
		// The proxy port below is read back with getPort rather than taken from the 0 passed here.
		server = new SnippetServer(0, new File(dir, "data"), new File("stubs/seed"), new File(dir, "magic.jar"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Swaps System.out for an autoflushing buffer while job runs and restores it in finally, so a
	 * failing job does not leave the output captured.
	 */
	private static String output(Job job) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void runPrintsResultAlsoOffline() throws IOException {
		assertTrue(output(() -> run.main(new String[] { "300" })).endsWith("Hello, world!\n"));
		// With the server stopped, the second call shows that -offline still gets #300.
		server.stop();
		assertTrue(output(() -> run.main(new String[] { "-offline", "#300" })).endsWith("Hello, world!\n"));
	}

	@Test
	public void runWithoutIDExits255() throws Exception {
		// A separate JVM is needed because the exit code, 255 here, can only be seen from a
		// process.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "run").start();
		assertEquals("Syntax: run [<options>] 123", new String(p.getInputStream().readAllBytes()).trim());
		assertEquals(255, p.waitFor());
	}

	@Test
	public void applyGivesStdinAsInput() throws IOException {
		// The line "hello" on stdin becomes the input, so the greeting prints "Hello, hello!".
		System.setIn(new ByteArrayInputStream("hello\n".getBytes()));
		assertTrue(output(() -> apply.main(new String[] { "300" })).endsWith("Hello, hello!\n"));
	}

	@Test
	public void searchPrintsCountAndHits() throws IOException {
		assertTrue(output(() -> search.main(new String[] { "GREET" })).endsWith("1 snippet found\n#300 Greeter\n"));
	}

	@Test
	public void runCmdPassesInputToSnippetAndToInlineCode() throws IOException {
		assertEquals("Hello, you!", RunCmd.runCmd("#300", "you", new ServerConnection()));
		// Inline Lua code also works as the first argument, and "return input" hands the input
		// back.
		assertEquals("you", RunCmd.runCmd("return input", "you", new ServerConnection()));
	}

	@Test
	public void debugCmdPrintsOutputAndResult() throws IOException {
		String json = output(() -> DebugCmd.main(new String[0]));
		// The doubled backslash matches a JSON-escaped newline in the printed output.
		assertTrue(json, json.contains("Hello from #97\\n** Calling solution"));
		assertTrue(json, json.contains("\"result\":\"{clockRead=true}\""));
	}

	@Test
	public void debugHookTimesOutCoroutine() throws IOException {
		assertTrue(output(() -> TestLuaDebugHook.main(new String[0])).contains("false\tscript:9 timeout <100>"));
	}
}
