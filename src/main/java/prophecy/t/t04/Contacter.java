package prophecy.t.t04;

import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t01.SocketCall;

/** Opens a connection to an ObjectURL. Only plain socket URLs are supported;
 * for anything else it throws an exception. */
public class Contacter {
	private ObjectURL url;

	public Contacter(ObjectURL url) {
		this.url = url;
	}

	public SocketHandler callJ() {
		String head = url.getHead();
		String tail = url.getTail();
		// Only a bare "socket[...]" head with an empty tail is supported; any other URL throws
		// rather than returning null.
		if (head.startsWith("socket[") && tail.length() == 0) {
			return new SocketCall(head).run();
		} else {
			throw new RuntimeException("Unimplemented: Call " + url);
		}
	}

}
