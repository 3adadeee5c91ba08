/*
 * Static helpers for com.sun.net.httpserver handlers: parse query or form parameters into a map,
 * send UTF-8 plain text with status 200 or 500, and read a user ID parameter.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtil {
	/**
	 * Example: "a=1&&b&c=x%20y" gives a=1, b="", c="x y" in that order; a repeated key keeps its
	 * first position but takes the last value. URLDecoder also turns "+" into a space.
	 */
	public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			if (pair.length() == 0)
				continue; // ignore empty pairs
			int idx = pair.indexOf("=");
			// a pair without "=" is a key with an empty value
			String key = idx >= 0 ? pair.substring(0, idx) : pair;
			String value = idx >= 0 ? pair.substring(idx + 1) : "";
			query_pairs.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return query_pairs;
	}

	public static Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
		String query;
		if (exchange.getRequestMethod().equals("POST")) {
			InputStream requestBody = exchange.getRequestBody();
			// The body is read whole and trimmed, so a trailing newline does not end up in the
			// last value.
			query = StreamUtil.readFully(requestBody).trim();
			requestBody.close();
		} else
			query = exchange.getRequestURI().getRawQuery();
		return HttpUtil.splitQuery(query != null ? query : "");
	}

	public static void sendTextPlain(HttpExchange exchange, String response) throws IOException {
		byte[] bytes = response.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void sendServerError(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(500, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static int getUserID(Map<String, String> params) {
		String s = params.get("userid");
		// A missing or empty userid gives 0; a non-numeric value throws NumberFormatException.
		return s == null || s.length() == 0 ? 0 : Integer.parseInt(s);
	}
}
