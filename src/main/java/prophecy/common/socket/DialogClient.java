/*
 * The client side of DialogServer: it holds a host and port, with the host defaulting to
 * localhost, and each connect call opens a new TCP socket wrapped in a SocketHandler.
 */
package prophecy.common.socket;

import java.io.IOException;
import java.net.Socket;

public class DialogClient {

	private String host;
	private int port;

	public DialogClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public DialogClient(int port) {
		this.host = "localhost";
		this.port = port;
	}

	/**
   * Client connects to DialogServer. Throws IOException on failure.
   */
  public SocketHandler connect() throws IOException {
    Socket socket = new Socket(host, port);
    return new SocketHandler(socket);
  }

}
