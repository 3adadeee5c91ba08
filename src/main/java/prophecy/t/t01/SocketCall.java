/*
 * Parses a head of the form socket[port] or socket[host:port], connects a DialogClient to it and
 * returns the handler for that connection. The whole head must match one of these forms. Anything
 * else throws a RuntimeException.
 */
package prophecy.t.t01;

import cytaren.util.IRunnable;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prophecy.common.socket.DialogClient;
import prophecy.common.socket.SocketHandler;

public class SocketCall implements IRunnable {

	private String head;

	public SocketCall(String head) {
		this.head = head;
	}


	public SocketHandler run() {
		DialogClient dclient;
		// For example, socket[8080] uses the port-only client. socket[somehost:8080] falls through
		// to the host-and-port form.
		Matcher localMatch = Pattern.compile("socket\\[(\\d+)\\]").matcher(head);
		if( localMatch.matches() ) {
			// A port with too many digits makes parseInt throw NumberFormatException.
			int port = Integer.parseInt(localMatch.group(1));
			dclient = new DialogClient(port); 
		} else {
			Matcher remoteMatch = Pattern.compile("socket\\[([a-zA-Z0-9\\.\\-]+):(\\d+)\\]").matcher(head);
			if( remoteMatch.matches() ) {
				String host = remoteMatch.group(1);
				int port = Integer.parseInt(remoteMatch.group(2));
				dclient = new DialogClient(host, port);
			} else {
				throw new RuntimeException("Can't parse URL head: "+ head);
			}
		}
		try {	
			// A connection failure surfaces as an unchecked RuntimeException wrapping the
			// IOException.
			return dclient.connect();
		} catch( IOException e ) { throw new RuntimeException(e); }
	}
}
