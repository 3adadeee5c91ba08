/*
 * Parses snippet IDs, builds a Snippet from a JSON object and reads the reply of a URL into a
 * string.
 */
package net.welvano.tb.remote;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class SnippetUtil {
	/** "123" or "#123" */
	public static boolean isSnippetID(String s) {
		return s.matches("#?\\d+");
	}

	public static long parseSnippetID(String s) {
		if (!isSnippetID(s))
			throw new IllegalArgumentException("Not a snippet ID: " + s);
		// An optional leading # is dropped, so "#123" and "123" both give 123; a run of digits too
		// long for a long still fails in parseLong.
		return Long.parseLong(s.startsWith("#") ? s.substring(1) : s);
	}

	/** Reads the fields of get.php?full=1 */
	public static Snippet jsonToSnippet(JSONObject json) {
		Snippet snippet = new Snippet(json.getString("name"), json.getString("text"), json.getInt("type"));
		snippet.id = json.getLong("id");
		snippet.comment = json.getString("comment");
		snippet.isPublic = json.getBoolean("public");
		return snippet;
	}

	public static String loadPage(URL url) throws IOException {
		return loadPage(url.openConnection(), url);
	}

	/** Reads the reply as UTF-8; a 404 throws FileNotFoundException. */
	public static String loadPage(URLConnection conn, URL url) throws IOException {
		// Try-with-resources closes the stream even if reading throws.
		try (InputStream in = conn.getInputStream()) {
			return StreamUtil.readFully(in);
		}
	}
}
