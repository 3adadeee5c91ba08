/*
 * Client for a snippet server reached over HTTP; it keeps session cookies from login and attaches
 * them to each request. loadSnippet is the central read path. It checks the memory cache first,
 * then only the disk cache in offline mode, and otherwise reads from a direct database connection
 * when see-all is enabled or from the HTTP get endpoint; each fetched text is then written back to
 * both caches. Writes such as createSnippet and updateSnippetText post form-encoded data with the
 * stored cookies. IOListeners are told when a load past the memory cache starts and ends.
 */
package net.welvano.tb.remote;

import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ma.ma01.MiniTimer;

import net.welvano.tb.tb07.PasswordUtil;
import net.welvano.tb.tb11.MySqlUtil;

import org.hccp.net.CookieManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

public class ServerConnection {
    /**
     * Holds the cookies from a successful login; setCookies runs on each new connection so
     * requests act as that user.
     */
    CookieManager cookieManager = new CookieManager();
    private String serverName = "snippets.example:8080";

	/**
	 * Enables logging of each snippet load message.
	 */
	private boolean lightVerbose;
	/**
	 * Enables printing of raw JSON responses.
	 */
	private boolean verbose;

	/**
	 * Checked first by loadSnippet; enableMemCaching(false) sets it to null, and each use checks
	 * for that.
	 */
	private SnippetCache snippetCache = new SnippetCache();
	/**
	 * Stays null if creating the user cache failed; each use checks for that.
	 */
	private DiskSnippetCache diskSnippetCache;

	/**
	 * Direct database connection for loading snippets
	 */
	private Connection mysqlConnection;
	
	/**
	 * User ID passed along when loading snippets from the database
	 */
	private int userID;

	/**
	 * Set only on a successful login; createSnippet refuses to upload while it is null.
	 */
	private String loggedInAsUser;

	private List<IOListener> ioListeners = new ArrayList<IOListener>();

	/**
	 * When true, loadSnippet never contacts the server and answers from the caches alone.
	 */
	private boolean offlineMode;
	
	/**
	 * When true, an IOException from a network load in loadSnippet is answered from the disk cache
	 * if it has the snippet.
	 */
	private boolean fallbackToCache;

	public ServerConnection() {
		try {
			diskSnippetCache = DiskSnippetCache.getUserCache();
		} catch (Throwable t) {
			// Don't give up... but give warning
			t.printStackTrace();
		}
	}
	
	/**
	 * Logs in at once with the password read from file for this name; the login result is not
	 * passed back, so on failure the connection stays anonymous.
	 */
	public ServerConnection(String name) {
		this();
		login(name, PasswordUtil.readPasswordFromFile(name));
	}

	/**
	 * Posts the URL-encoded name and password to the login endpoint. A reply starting with "ok"
	 * counts as success, and only then are the cookies stored and the user recorded. Any exception
	 * is printed and reported as false.
	 */
	public boolean login(String name, char[] password) {
		try {
			System.out.println("Logging in to TinyBrain as " + name + "...");
			String pw = "u=" + URLEncoder.encode(name, "UTF-8") + "&p="
					+ URLEncoder.encode(new String(password), "UTF-8");
			URL url = new URL("http://" + serverName + "/tb-int/login.php");
			URLConnection conn = url.openConnection();
			cookieManager.setCookies(conn);
			String r = doPost(pw, conn, url);
			if (r.startsWith("ok")) {
				// Cookies are taken from this connection's response, which loadPage has already
				// read.
				cookieManager.storeCookies(conn);
				loggedInAsUser = name;
				return true;
			} else {
				System.out.println("Server said: " + r);
				return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes and flushes the body, then reads the reply through SnippetUtil.loadPage; setDoOutput
	 * must come before getOutputStream.
	 */
	private String doPost(String postData, URLConnection conn, URL url)
			throws IOException {
		conn.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		wr.flush();

		String r = SnippetUtil.loadPage(conn, url);
		wr.close();
		return r;
	}
	
	public void testLogin() {
		try {
			URL url = new URL("http://" + serverName + "/tb-int/logged-in.php");
			URLConnection conn = url.openConnection();
			cookieManager.setCookies(conn);
			System.out.println(SnippetUtil.loadPage(conn, url));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public String loadSnippet(String id) throws IOException {
		return loadSnippet(SnippetUtil.parseSnippetID(id));
	}

	public String loadSnippet(long id) throws IOException {
		if (snippetCache != null) {
			String s = snippetCache.get(id);
			if (s != null) return s;
		}
		// Offline mode never reaches the network: a null from the disk cache, or no disk cache at
		// all, raises a RuntimeException.
		if (offlineMode) {
			if (diskSnippetCache != null) {
				String s = diskSnippetCache.get(id);
				if (s != null)
					return s;
				else
					throw new RuntimeException("Snippet not in cache: " + id);
			} else
				throw new RuntimeException("No disk cache, no snippet source.");
		}
		
		String ioMsg = "Loading snippet #" + id;
		if (lightVerbose)
			Log.info(ioMsg);
		setIOActivity(ioMsg);

		String text;
		try {
			// With see-all enabled, the database is read directly with userID; otherwise the get
			// endpoint returns JSON whose "text" field holds the snippet.
			if (mysqlConnection != null)
				text = MySqlUtil.loadSnippet(mysqlConnection, id, userID);
			else {
				MiniTimer timer = new MiniTimer();
				JSONObject req = loadJSONPage(new URL("http://" + serverName
						+ "/tb-int/get.php?id=" + id));
				text = req.getString("text");
				Log.info(timer.doneReturn("Loading snippet #" + id));
			}
		} catch (FileNotFoundException e) {
			throw new IOException("Snippet #" + id
					+ " not found or not public");
		} catch (IOException e) {
			// A disk copy returned here does not refresh the memory cache.
			if (fallbackToCache && diskSnippetCache != null) {				
				String diskData = diskSnippetCache.get(id);
				if (diskData != null)
					return diskData;
			}
			throw e;
		} catch (SQLException e) {
			throw new IOException(e);
		} finally {
			// Runs on every exit path, so listeners get a done call matching the start above.
			ioActivityDone(ioMsg);
		}

		// Only freshly fetched text reaches this point, because cache hits and the fallback have
		// already returned.
		if (snippetCache != null)
			snippetCache.put(id, text);

		if (diskSnippetCache != null) {
			try {
				diskSnippetCache.put(id, text);
			} catch (IOException e) {
				// A failed disk write only prints a warning; the text is still returned.
				System.err.println("Minor warning: Couldn't save snippet to cache (" + diskSnippetCache.getDir() + ")");
			}
		}
		
		return text;
	}

	private void setIOActivity(String ioMsg) {
		for (IOListener listener : ioListeners)
			listener.ioTaskStarted(ioMsg);
	}

	private void ioActivityDone(String ioMsg) {
		for (IOListener listener : ioListeners)
			listener.ioTaskDone(ioMsg);
	}

	public JSONObject loadJSONPage(String url) throws IOException {
		return loadJSONPage(new URL(url));
	}
	
	/**
	 * Loads the page with the session cookies and parses it as a JSON object; on a parse error it
	 * prints the raw body in double brackets and rethrows.
	 */
	public JSONObject loadJSONPage(URL url) throws IOException{
		Log.info("Loading: " + url.toExternalForm());
		URLConnection conn = url.openConnection();
		cookieManager.setCookies(conn);
		String r = SnippetUtil.loadPage(conn, url);
		if (verbose)
			System.out.println("JSON: " + r);
		Log.info("JSON loaded.");
		try {
			return new JSONObject(r);
		} catch (JSONException er) {
			System.err.println("[[" + r + "]]");
			throw er;
		}
	}

    public long uploadSourceFile(String s, String name) throws IOException {
        System.out.println("Uploading source file to TinyBrain (" + name + ", " + s.length() + " chars)...");
        return createSnippet(new Snippet(name, s, SnippetTypes.SN_SOURCE));
    }

    public long createSnippet(Snippet snippet) throws IOException {
        return createSnippet(snippet, false);
    }

	/**
	 * Requires a prior login. Builds a form body with text, name, type, comment (empty if null),
	 * and public and high flags as 0 or 1, adding the Base64 blob and its type when blob data is
	 * set. An integer reply is parsed as the new id; any other reply becomes a RuntimeException.
	 */
	public long createSnippet(Snippet snippet, boolean high) throws IOException {
		if (loggedInAsUser == null)
			throw new IOException(
					"Must be logged in to TinyBrain to upload snippets.");
		URL url = new URL("http://" + serverName + "/tb-int/add_snippet.php");
		String s = "text=" + URLEncoder.encode(snippet.text, "UTF-8") + "&name="
                 + URLEncoder.encode(snippet.name, "UTF-8") + "&type=" + snippet.type
                 + "&comment=" + URLEncoder.encode(snippet.comment==null ? "" : snippet.comment, "UTF-8")
				 + "&public=" + (snippet.isPublic ? 1 : 0) + "&high=" + (high ? 1 : 0);
        if (snippet.blobData != null)
            s += "&blob=" + URLEncoder.encode(Base64.getEncoder().encodeToString(snippet.blobData), "UTF-8")
               + "&blobtype=" +URLEncoder.encode(StringUtil.unnull(snippet.blobType), "UTF-8");

		URLConnection conn = url.openConnection();
		cookieManager.setCookies(conn);
		String post = doPost(s, conn, url);
		if (StringUtil.isInteger(post))
			return SnippetUtil.parseSnippetID(post);
		else
			throw new RuntimeException("Server error: " + post);
	}

	public String getServerName() {
		return serverName;
	}

	public void setLightVerbose(boolean b) {
		this.lightVerbose = b;
	}

	public void setVerbose(boolean b) {
		this.verbose = b;
	}

	public JSONObject getAllSnippets() throws IOException {
		return loadJSONPage(new URL("http://" + serverName + "/tb-int/allsnippets.php"));
	}

	/**
	 * May fall back to the console for the password; null means none was obtained, and the server
	 * is not contacted.
	 */
	public boolean quickLogin(String name) {
		char[] password = PasswordUtil.readPasswordFromFileOrConsole(name);
		if (password == null)
			return false;
		else
			return login(name, password);
	}

	/**
	 * One connection for every instance that enables see-all, opened on first use
	 */
	private static Connection sharedMysqlConnection;

	/**
	 * Opens the shared connection on first use and reopens it when isValid fails within 5 seconds;
	 * the class lock stops two instances from opening it at once. Any failure is printed and
	 * leaves mysqlConnection and userID as they were.
	 */
	public void enableSeeAll(int userID) {
		try {
			synchronized (ServerConnection.class) {
				if (sharedMysqlConnection == null || !sharedMysqlConnection.isValid(5))
					sharedMysqlConnection = MySqlUtil.connectToMySQL();
			}
			mysqlConnection = sharedMysqlConnection;
			this.userID = userID;
		} catch (Throwable e) {
			e.printStackTrace();
			System.err.println("No see all... is it ok?");			
		}		
	}

	/**
	 * Posts the new text for the id; the server's reply is read and discarded.
	 */
	public void updateSnippetText(long id, String newText) throws IOException {
		URL url = new URL("http://" + serverName + "/tb-int/update_snippet_text.php");
        String s = "text=" + URLEncoder.encode(newText, "UTF-8") + "&id=" + id;
		URLConnection conn = url.openConnection();
		cookieManager.setCookies(conn);
		doPost(s, conn, url);
	}

	/**
	 * Fetches the full record through the full=1 form of the get endpoint, bypassing both caches.
	 */
	public Snippet loadSnippetFull(long id) throws IOException {
		JSONObject req = loadJSONPage(new URL("http://" + serverName + "/tb-int/get.php?id=" + id + "&full=1"));
		return SnippetUtil.jsonToSnippet(req);
	}

	/**
	 * Checks only the memory cache, not the disk cache.
	 */
	public boolean isCached(long id) {
		return snippetCache!=null && snippetCache.has(id);
	}

	public void addIOListener(IOListener listener) {
		ioListeners.add(listener);
	}

	public void removeIOListener(IOListener listener) {
		ioListeners.remove(listener);
	}

	/**
	 * Unlike quickLogin, reads the password only from file and never prompts; a null password
	 * returns false without contacting the server.
	 */
	public boolean autoLogin(String name) {
		char[] password = PasswordUtil.readPasswordFromFile(name);
		if (password == null)
			return false;
		else
			return login(name, password);
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}
	
	/**
	 * Turning caching on replaces the cache with an empty one, dropping earlier entries.
	 */
	public void enableMemCaching(boolean on) {
		snippetCache = on ? new SnippetCache() : null;
	}
	
	public void setFallbackToCache(boolean fallbackToCache) {
		this.fallbackToCache = fallbackToCache;
	}
	
	public static ServerConnection aServerConnection() {
		return new ServerConnection();
	}

	/**
	 * The snippet text must parse as a JSON array.
	 */
	public JSONArray loadJSONSnippet(long id) throws IOException {
		return new JSONArray(loadSnippet(id));
	}
	
	public BufferedImage loadImage(long id) throws IOException {
		return ImageIO.read(new URL(getImageURL(id)));
	}

	/**
	 * Two specific ids are served from this server's blob image page; every other id maps to a PNG
	 * in an external file store.
	 */
	public String getImageURL(long id) {
		String url;
		if (id == 1000010 || id == 1000012)
			url = "http://" + serverName + "/tb/show-blobimage.php?id=" + id;
		else
			url = "http://blobstore.example/filestore/filestore.php?cmd=serve&file=blob_" + id + "&contentType=image/png"; 
		return url;
	}
	
	public InputStream getImageStream(long id) throws IOException {
		return new URL(getImageURL(id)).openStream();
	}
}
