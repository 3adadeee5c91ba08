/**
 * Replaces the third-party org.hccp.net.CookieManager (no registry serves it), on java.net's cookie handling:
 * keeps the cookies servers set on a connection and sends them along on later connections.
 */
package org.hccp.net;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class CookieManager {
	private final java.net.CookieManager cookies = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

	/** Call after the connection's reply was read. */
	public void storeCookies(URLConnection conn) throws IOException {
		try {
			cookies.put(conn.getURL().toURI(), conn.getHeaderFields());
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/** Call before the connection is opened. */
	public void setCookies(URLConnection conn) throws IOException {
		try {
			for (Map.Entry<String, List<String>> header : cookies.get(conn.getURL().toURI(), conn.getRequestProperties()).entrySet())
				for (String value : header.getValue())
					conn.addRequestProperty(header.getKey(), value);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
