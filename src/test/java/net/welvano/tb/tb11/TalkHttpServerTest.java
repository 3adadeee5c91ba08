/*
 * Starts a SnippetServer and a JDK HttpServer with five handler contexts before each test, then
 * drives the handlers over HTTP and checks their replies and the files they leave behind.
 * startServers sets user.home to a fresh temp folder and sends plain-HTTP client traffic through
 * the SnippetServer's port using the http.proxy properties. Localhost is on the JDK's default
 * non-proxy list, so requests to the test server go direct.
 */
package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.welvano.tb.tb12.JpegHandler;
import net.welvano.tb.tb13.EncodeImageHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SnippetServer;

/** Each handler of TalkHttpServer in a SafeHttpHandler on a free port, against the snippet server stand-in. */
public class TalkHttpServerTest {
	private SnippetServer snippetServer;
	private HttpServer server;
	/**
	 * Paths relative to the working directory, named by the id that the talk and updateObject
	 * requests pass. stopServers deletes them so one test's state does not reach the next.
	 */
	private final File cookieFile = new File("cookies/987654"), objectFile = new File("objects/987654");

	@Before
	public void startServers() throws IOException {
		File dir = Files.createTempDirectory("snippets").toFile();
		System.setProperty("user.home", dir.getPath());
		// Port 0 lets the OS choose a port, so getPort is read only after start. The store lives
		// under the temp folder and is seeded from stubs/seed.
		snippetServer = new SnippetServer(0, new File(dir, "data"), new File("stubs/seed"), null);
		snippetServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(snippetServer.getPort()));
		// Binds a free port. request looks up the real port through getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		createContext("/talk", new TalkHandler(TalkHttpServer.standardPersonalityMaker()));
		createContext("/calc", new CalcHandler());
		createContext("/jpeg", new JpegHandler());
		createContext("/updateObject", new UpdateObjectHandler());
		createContext("/encodeImage", new EncodeImageHandler());
		server.start();
	}

	private void createContext(String path, HttpHandler handler) {
		// Each handler is wrapped in SafeHttpHandler with an AutoRestart, so the tests also
		// exercise the wrapper, including the 500 reply checked below.
		server.createContext(path, new SafeHttpHandler(handler, new AutoRestart()));
	}

	@After
	public void stopServers() {
		server.stop(0);
		snippetServer.stop();
		// Files go before their folders because File.delete fails on a non-empty directory.
		cookieFile.delete();
		objectFile.delete();
		new File("cookies").delete(); // only if empty
		new File("objects").delete();
	}

	private HttpURLConnection request(String pathAndQuery, String post) throws IOException {
		// Nothing is sent until the caller reads the response or writes a body. Writing the post
		// body connects and makes HttpURLConnection send a POST.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + pathAndQuery).openConnection();
		if (post != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(post.getBytes(StandardCharsets.UTF_8));
		}
		return conn;
	}

	private String get(String pathAndQuery) throws IOException {
		// Reads the whole body as UTF-8. A non-2xx status makes getInputStream throw IOException,
		// which fails the test.
		return new String(request(pathAndQuery, null).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void talkLoadsAPersonalityAndKeepsItInTheCookieFile() throws IOException {
		HttpURLConnection conn = request("/talk?talkid=987654&input=hello", null);
		assertEquals("text/plain; charset=utf-8", conn.getContentType());
		assertTrue(new String(conn.getInputStream().readAllBytes()).startsWith("Please load a personality first."));
		// %2326 is the URL-encoded form of "#26". After that reply the cookie file for talkid
		// 987654 must exist, and the next line is answered by the loaded personality.
		assertEquals("Personality #26 loaded & ready to serve. ", get("/talk?talkid=987654&input=%2326"));
		assertTrue(cookieFile.exists());
		assertEquals("This is a test personality.", get("/talk?talkid=987654&input=hello"));
	}

	@Test
	public void calcRunsASnippetOrDebugsIt() throws IOException {
		// %2B decodes to "+", so the input is 1+2*3. The product binds first: 2*3 = 6, plus 1
		// gives 7. With debug=1 the same result comes back inside a JSON object, together with the
		// printed output.
		assertEquals("7", get("/calc?cmd=17&input=1%2B2*3"));
		JSONObject debug = new JSONObject(get("/calc?cmd=17&input=1%2B2*3&debug=1"));
		assertEquals("7", debug.getString("result"));
		assertEquals("** Running code snippet 1 (#17)\n", debug.getString("output"));
	}

	/** A request the handler fails on (no snippet #999) gets a 500 without the server's stack trace. */
	@Test
	public void failingRequestGetsNoStackTrace() throws IOException {
		HttpURLConnection conn = request("/calc?cmd=999&input=1", null);
		assertEquals(500, conn.getResponseCode());
		// A 500 reply has its body on getErrorStream. A tab followed by "at " is how each frame
		// line of a Java stack trace starts.
		assertFalse(new String(conn.getErrorStream().readAllBytes()).contains("\tat "));
	}

	@Test
	public void updateObjectSetsFieldsAndKeepsThem() throws IOException {
		assertEquals("red", TreeUtil.textToTree(get("/updateObject?id=987654&color=red")).getString("color"));
		// The second call sets only size and still returns the color from the first call, because
		// both calls use id 987654.
		Tree object = TreeUtil.textToTree(get("/updateObject?id=987654&size=2"));
		assertEquals("red", object.getString("color"));
		assertEquals("2", object.getString("size"));
	}

	@Test
	public void encodedImageDrawsTheImageAgainThroughJpeg() throws IOException {
		BufferedImage original = ImageIO.read(new File("stubs/seed/1000010.blob"));
		String lua = get("/encodeImage?id=1000010");
		// The Lua text is POSTed URL-encoded as the code form field, and the reply is decoded as
		// an image.
		BufferedImage jpeg = ImageIO.read(request("/jpeg", "code=" + URLEncoder.encode(lua, "UTF-8")).getInputStream());
		assertEquals(original.getWidth(), jpeg.getWidth());
		assertEquals(original.getHeight(), jpeg.getHeight());
		// JPEG is lossy, so only the centre pixel is compared, channel by channel, with a
		// tolerance below 40.
		int x = original.getWidth() / 2, y = original.getHeight() / 2, a = original.getRGB(x, y), b = jpeg.getRGB(x, y);
		// Shifts 0, 8 and 16 with mask 255 take the blue, green and red bytes. For example,
		// 0x336699 gives 0x99, 0x66 and 0x33. The alpha byte is never compared.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(Math.abs((a >> shift & 255) - (b >> shift & 255)) < 40);
	}
}
