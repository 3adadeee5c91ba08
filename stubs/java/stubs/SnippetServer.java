/**
 * Stands in for the web servers the code talks to, which can't be had here: the snippet server
 * snippets.example:8080 (/tb-int/login.php, logged-in.php, get.php, add_snippet.php, update_snippet_text.php,
 * allsnippets.php, /tb/show-blobimage.php), blobstore.example (/filestore/filestore.php), downloads.example:8080
 * and updates.example:8080 (/webstart/magic.jar, /webstart/version), checkip.dyndns.com and the group chat
 * chat.example:8080 (/tb-int/groupchat.json.presences.php, botsay, botpresence), and www.youtube.com (watch pages,
 * /videoplayback) with www.youtube-mp3.org (/?youtube-url=...), which serve the videos found in the folder "videos"
 * of the data or seed folder: <id>.title holds a video's title, and each stream is a media file <id>.<itag>.<ext>
 * (e.g. NKhvFcB-dWU.34.flv); the watch page lists them in its fmt_url_map.
 * Programs keep their hosts and reach it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>;
 * it picks the page by host and path (one handler each, see the constructor).
 *
 * Start: java -cp target/magic.jar stubs.SnippetServer <port> <dataDir> [<seedDir> [<magic.jar>]]
 *
 * A snippet is one file <id>.snippet in the data folder (seeds: in the seed folder; the data folder wins):
 * property lines (name, type, comment, public, author, blobtype), an empty line, then the text.
 * Its blob lies beside it in <id>.blob. Users come from the file "users" (lines "name password") in both folders.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnippetServer {
	interface Page {
		void serve(HttpExchange exchange, Map<String, String> params) throws IOException;
	}

	static class Snippet {
		long id;
		String name = "", text = "", comment = "", author = "", blobType = "";
		int type;
		boolean isPublic;
		byte[] blob;
	}

	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final TreeMap<Long, Snippet> snippets = new TreeMap<Long, Snippet>();
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** Group chat: name -> when its presence was last announced. */
	private final TreeMap<String, Long> presences = new TreeMap<String, Long>();
	private static final long presenceMillis = 30000;
	private final File dataDir, magicJar;
	private final File[] videoDirs;
	private final HttpServer server;

	public SnippetServer(int port, File dataDir, File seedDir, File magicJar) throws IOException {
		this.dataDir = dataDir;
		this.magicJar = magicJar;
		videoDirs = new File[] { new File(dataDir, "videos"), new File(seedDir == null ? dataDir : seedDir, "videos") };
		dataDir.mkdirs();
		if (seedDir != null)
			load(seedDir);
		load(dataDir);
		pages.put("snippets.example/tb-int/login.php", this::login);
		pages.put("snippets.example/tb-int/logged-in.php", this::loggedIn);
		pages.put("snippets.example/tb-int/get.php", this::get);
		pages.put("snippets.example/tb-int/add_snippet.php", this::addSnippet);
		pages.put("snippets.example/tb-int/update_snippet_text.php", this::updateSnippetText);
		pages.put("snippets.example/tb-int/allsnippets.php", this::allSnippets);
		pages.put("snippets.example/tb/show-blobimage.php", this::blob);
		pages.put("blobstore.example/filestore/filestore.php", this::blob);
		pages.put("downloads.example/webstart/magic.jar", this::magicJar);
		pages.put("updates.example/webstart/magic.jar", this::magicJar);
		pages.put("downloads.example/webstart/version", this::version);
		pages.put("updates.example/webstart/version", this::version);
		pages.put("checkip.dyndns.com/", this::checkIP);
		pages.put("chat.example/tb-int/groupchat.json.presences.php", this::presences);
		pages.put("chat.example/tb-int/groupchat.json.botpresence.php", this::botPresence);
		pages.put("chat.example/tb-int/groupchat.json.botsay.php", this::botSay);
		pages.put("www.youtube.com/watch", this::watch);
		pages.put("www.youtube.com/videoplayback", this::videoPlayback);
		pages.put("www.youtube-mp3.org/", this::youtubeMp3);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::dispatch);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.out.println("Syntax: SnippetServer <port> <dataDir> [<seedDir> [<magic.jar>]]");
			System.exit(1);
		}
		SnippetServer server = new SnippetServer(Integer.parseInt(args[0]), new File(args[1]),
				args.length > 2 ? new File(args[2]) : null, new File(args.length > 3 ? args[3] : "target/magic.jar"));
		server.start();
		System.out.println("Snippet server stand-in at 127.0.0.1:" + server.getPort() + ", data in " + args[1]);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		Map<String, String> params = new HashMap<String, String>();
		parseParams(uri.getRawQuery(), params);
		parseParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		System.out.println(exchange.getRequestMethod() + " http://" + host + uri.getPath() + " " + params.keySet());
		Page page = pages.get(host + uri.getPath());
		try {
			if (page == null)
				reply(exchange, 404, "text/plain", "Not found");
			else
				page.serve(exchange, params);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", e.toString());
		}
		exchange.close();
	}

	private static void parseParams(String s, Map<String, String> params) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int code, String contentType, String text) throws IOException {
		reply(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	private static void text(HttpExchange exchange, String text) throws IOException {
		reply(exchange, 200, "text/plain; charset=utf-8", text);
	}

	/** The logged-in user of the session cookie, or null. */
	private String user(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("(?:^|;\\s*)session=([^;]+)").matcher(cookies == null ? "" : cookies);
		return m.find() ? sessions.get(m.group(1)) : null;
	}

	private Snippet snippet(Map<String, String> params) {
		String id = params.get("id");
		return id == null || !id.matches("\\d+") ? null : snippets.get(Long.parseLong(id));
	}

	// pages of snippets.example

	private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
		String password = params.get("p");
		if (password != null && password.equals(users.get(params.get("u")))) {
			String session = UUID.randomUUID().toString();
			sessions.put(session, params.get("u"));
			exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
			text(exchange, "ok");
		} else
			text(exchange, "Wrong user name or password.");
	}

	private void loggedIn(HttpExchange exchange, Map<String, String> params) throws IOException {
		String user = user(exchange);
		text(exchange, user == null ? "Not logged in." : "Logged in as " + user + ".");
	}

	private void get(HttpExchange exchange, Map<String, String> params) throws IOException {
		Snippet s = snippet(params);
		if (s == null) {
			reply(exchange, 404, "text/plain", "Snippet not found");
			return;
		}
		JSONObject json = new JSONObject().put("text", s.text);
		if ("1".equals(params.get("full")))
			json.put("id", s.id).put("name", s.name).put("comment", s.comment).put("type", s.type).put("public", s.isPublic);
		reply(exchange, 200, "application/json; charset=utf-8", json.toString());
	}

	private void addSnippet(HttpExchange exchange, Map<String, String> params) throws IOException {
		if (user(exchange) == null) {
			text(exchange, "Not logged in.");
			return;
		}
		Snippet s = new Snippet();
		boolean high = "1".equals(params.get("high"));
		s.id = high ? 1000000 : 1;
		for (long id : snippets.keySet())
			if ((id >= 1000000) == high && id >= s.id)
				s.id = id + 1;
		s.text = params.getOrDefault("text", "");
		s.name = params.getOrDefault("name", "");
		s.comment = params.getOrDefault("comment", "");
		s.type = Integer.parseInt(params.getOrDefault("type", "0"));
		s.isPublic = "1".equals(params.get("public"));
		s.author = user(exchange);
		if (params.get("blob") != null) {
			s.blob = Base64.getMimeDecoder().decode(params.get("blob"));
			s.blobType = params.getOrDefault("blobtype", "");
		}
		save(s);
		text(exchange, String.valueOf(s.id));
	}

	private void updateSnippetText(HttpExchange exchange, Map<String, String> params) throws IOException {
		Snippet s = snippet(params);
		if (s == null || !s.author.equals(user(exchange))) {
			text(exchange, "Not your snippet or not logged in.");
			return;
		}
		s.text = params.getOrDefault("text", "");
		save(s);
		text(exchange, "ok");
	}

	private void allSnippets(HttpExchange exchange, Map<String, String> params) throws IOException {
		JSONArray list = new JSONArray();
		for (Snippet s : snippets.values())
			list.put(new JSONObject().put("id", s.id).put("name", s.name).put("type", s.type));
		reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("snippets", list).toString());
	}

	/** show-blobimage.php?id=N and filestore.php?cmd=serve&file=blob_N */
	private void blob(HttpExchange exchange, Map<String, String> params) throws IOException {
		String file = params.getOrDefault("file", "");
		Snippet s = file.startsWith("blob_") ? snippet(Map.of("id", file.substring(5))) : snippet(params);
		if (s == null || s.blob == null)
			reply(exchange, 404, "text/plain", "No such blob");
		else
			reply(exchange, 200, "image/" + (s.blobType.isEmpty() ? "png" : s.blobType), s.blob);
	}

	// downloads.example, updates.example, checkip.dyndns.com

	private void magicJar(HttpExchange exchange, Map<String, String> params) throws IOException {
		if (magicJar.isFile())
			reply(exchange, 200, "application/java-archive", Files.readAllBytes(magicJar.toPath()));
		else
			reply(exchange, 404, "text/plain", "No " + magicJar);
	}

	/** Version.timestamp of the magic.jar served. */
	private void version(HttpExchange exchange, Map<String, String> params) throws IOException {
		try (URLClassLoader loader = new URLClassLoader(new URL[] { magicJar.toURI().toURL() }, null)) {
			text(exchange, String.valueOf(loader.loadClass("net.welvano.tb.Version").getField("timestamp").get(null)));
		} catch (ReflectiveOperationException e) {
			reply(exchange, 404, "text/plain", "No version in " + magicJar + ": " + e);
		}
	}

	/**
	 * The real checkip.dyndns.com reports the caller's public address, but this stub reports the
	 * address the request came from, which is always a loopback address because the server listens
	 * only on loopback.
	 */
	private void checkIP(HttpExchange exchange, Map<String, String> params) throws IOException {
		reply(exchange, 200, "text/html", "<html><head><title>Current IP Address</title></head><body>Current IP Address: "
				+ exchange.getRemoteAddress().getAddress().getHostAddress() + "</body></html>\r\n");
	}

	// the group chat of chat.example: whoever announces a presence (botpresence.php?name=...; a user joining
	// can be played with it too) is there until presenceMillis pass without another announcement

	private void presences(HttpExchange exchange, Map<String, String> params) throws IOException {
		presences.values().removeIf(time -> time + presenceMillis < System.currentTimeMillis());
		JSONArray list = new JSONArray();
		for (String name : presences.keySet())
			list.put(new JSONObject().put("name", name));
		reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("presences", list).toString());
	}

	private void botPresence(HttpExchange exchange, Map<String, String> params) throws IOException {
		presences.put(params.getOrDefault("name", ""), System.currentTimeMillis());
		reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("ok", true).toString());
	}

	/** The chat's lines only go to stdout. */
	private void botSay(HttpExchange exchange, Map<String, String> params) throws IOException {
		System.out.println("[group chat] " + params.get("name") + ": " + params.get("line"));
		reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("ok", true).toString());
	}

	// www.youtube.com and www.youtube-mp3.org

	/** The file <id><suffix> in the videos folders (the data folder's wins), or null. */
	private File videoFile(String id, String suffix) {
		for (File dir : videoDirs)
			if (!id.isEmpty() && new File(dir, id + suffix).isFile())
				return new File(dir, id + suffix).getAbsoluteFile();
		return null;
	}

	/** itag -> media file of each stream of the video. */
	private TreeMap<String, File> videoStreams(String id) {
		TreeMap<String, File> streams = new TreeMap<String, File>();
		for (File dir : videoDirs) {
			File[] files = dir.listFiles();
			for (File f : files == null ? new File[0] : files) {
				Matcher m = Pattern.compile(Pattern.quote(id) + "\\.(\\d+)\\.\\w+").matcher(f.getName());
				if (m.matches() && !streams.containsKey(m.group(1)))
					streams.put(m.group(1), f);
			}
		}
		return streams;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void watch(HttpExchange exchange, Map<String, String> params) throws IOException {
		String id = params.getOrDefault("v", "");
		File titleFile = videoFile(id, ".title");
		if (titleFile == null) {
			reply(exchange, 404, "text/html; charset=utf-8", "<html><body>This video is unavailable.</body></html>");
			return;
		}
		String title = html(Files.readString(titleFile.toPath()).trim());
		StringBuilder map = new StringBuilder();
		for (String itag : videoStreams(id).keySet())
			map.append(map.length() == 0 ? "" : ",").append(itag).append("|http://www.youtube.com/videoplayback?v=")
					.append(URLEncoder.encode(id, StandardCharsets.UTF_8)).append("&itag=").append(itag);
		reply(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + title + " - YouTube</title>\n"
				+ "<meta name=\"title\" content=\"" + title + "\">\n</head><body>\n<h1>" + title + "</h1>\n"
				+ "<embed type=\"application/x-shockwave-flash\" flashvars=\"video_id=" + html(id) + "&amp;fmt_url_map="
				+ URLEncoder.encode(map.toString(), StandardCharsets.UTF_8) + "&amp;title=" + URLEncoder.encode(title, StandardCharsets.UTF_8)
				+ "\"></embed>\n</body></html>\n");
	}

	private void videoPlayback(HttpExchange exchange, Map<String, String> params) throws IOException {
		File media = videoStreams(params.getOrDefault("v", "")).get(params.getOrDefault("itag", ""));
		if (media == null)
			reply(exchange, 404, "text/plain", "No such stream");
		else
			reply(exchange, 200, "application/octet-stream", Files.readAllBytes(media.toPath()));
	}

	/** The video id of youtube-url=http://www.youtube.com/watch?v=<id>..., or "". */
	private static String youtubeURLVideoID(Map<String, String> params) {
		Map<String, String> query = new HashMap<String, String>();
		parseParams(URI.create(params.getOrDefault("youtube-url", "")).getRawQuery(), query);
		return query.getOrDefault("v", "");
	}

	/** The converter's page for youtube-url: the video's title. */
	private void youtubeMp3(HttpExchange exchange, Map<String, String> params) throws IOException {
		File titleFile = videoFile(youtubeURLVideoID(params), ".title");
		if (titleFile == null) {
			reply(exchange, 200, "text/html; charset=utf-8", "<html><head><title>YouTube to mp3</title></head><body>\n"
					+ "<p>Video not found: " + html(params.getOrDefault("youtube-url", "")) + "</p>\n</body></html>\n");
			return;
		}
		reply(exchange, 200, "text/html; charset=utf-8", "<html><head><title>YouTube to mp3</title></head><body>\n<p>Video: <b>"
				+ html(Files.readString(titleFile.toPath()).trim()) + "</b></p>\n</body></html>\n");
	}

	// storage

	private void load(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.getName().equals("users")) {
				for (String line : Files.readAllLines(f.toPath())) {
					String[] userAndPassword = line.trim().split("\\s+");
					if (userAndPassword.length == 2 && !line.startsWith("#"))
						users.put(userAndPassword[0], userAndPassword[1]);
				}
			} else if (f.getName().matches("\\d+\\.snippet")) {
				Snippet s = new Snippet();
				s.id = Long.parseLong(f.getName().replace(".snippet", ""));
				String content = Files.readString(f.toPath());
				int end = content.indexOf("\n\n");
				Properties p = new Properties();
				p.load(new StringReader(content.substring(0, end + 1)));
				s.text = content.substring(end + 2);
				s.name = p.getProperty("name", "");
				s.comment = p.getProperty("comment", "");
				s.author = p.getProperty("author", "");
				s.blobType = p.getProperty("blobtype", "");
				s.type = Integer.parseInt(p.getProperty("type", "0"));
				s.isPublic = p.getProperty("public", "0").equals("1");
				File blob = new File(dir, s.id + ".blob");
				if (blob.isFile())
					s.blob = Files.readAllBytes(blob.toPath());
				snippets.put(s.id, s);
			}
		}
	}

	private void save(Snippet s) throws IOException {
		Properties p = new Properties();
		p.setProperty("name", s.name);
		p.setProperty("comment", s.comment);
		p.setProperty("author", s.author);
		p.setProperty("blobtype", s.blobType);
		p.setProperty("type", String.valueOf(s.type));
		p.setProperty("public", s.isPublic ? "1" : "0");
		StringWriter header = new StringWriter();
		p.store(header, null);
		Files.writeString(new File(dataDir, s.id + ".snippet").toPath(), header.toString().replace("\r\n", "\n") + "\n" + s.text);
		if (s.blob != null)
			Files.write(new File(dataDir, s.id + ".blob").toPath(), s.blob);
		snippets.put(s.id, s);
	}
}
