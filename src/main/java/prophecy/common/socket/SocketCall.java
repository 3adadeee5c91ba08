/*
 * Turns a URL head of the form socket[port] or socket[host:port] into a connected SocketHandler
 * through DialogClient.
 */
package prophecy.common.socket;

import cytaren.util.IRunnable;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketCall implements IRunnable {

	private String head;

	public SocketCall(String head) {
		this.head = head;
	}

	/**
	 * Connect to the socket named by the head, e.g. socket[9999] or socket[host:9999].
	 */
	public SocketHandler run() {
		DialogClient client;
		// Port only means localhost: socket[9999] connects to localhost on port 9999, while
		// socket[box:80] connects to host box on port 80.
		Matcher m = Pattern.compile("socket\\[(\\d+)\\]").matcher(head);
		if (m.matches()) {
			// A digit run too long for an int makes parseInt throw NumberFormatException.
			final int port = Integer.parseInt(m.group(1));
			client = new DialogClient(port);
		} else {
			Matcher m2 = Pattern.compile("socket\\[([a-zA-Z0-9\\.\\-]+):(\\d+)\\]").matcher(head);
			if (!m2.matches())
				throw new RuntimeException("Can't parse URL head: " + head);

			String host = m2.group(1);
			int port = Integer.parseInt(m2.group(2));
			client = new DialogClient(host, port);
		}
		try {
			return client.connect();
		} catch (IOException e) {
			// A connection failure surfaces as an unchecked RuntimeException wrapping the
			// IOException.
			throw new RuntimeException(e);
		}
	}

}
