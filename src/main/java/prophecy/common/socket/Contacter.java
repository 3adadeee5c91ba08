/*
 * Opens a connection for an ObjectURL whose head has the socket[...] form and whose tail is empty;
 * every other URL throws.
 */
package prophecy.common.socket;

public class Contacter {

	private ObjectURL url;

	public Contacter(ObjectURL url) {
		this.url = url;
	}

	public SocketHandler call() {
		String head = url.getHead();
		String tail = url.getTail();
		if (head.startsWith("socket[") && tail.length() == 0)
			return new SocketCall(head).run();
		throw new RuntimeException("Unimplemented: Call " + url);
	}

}
