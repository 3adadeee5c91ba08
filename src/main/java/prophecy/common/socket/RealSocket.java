/*
 * Passes each ISocket call straight to the wrapped java.net.Socket, so code written against
 * ISocket runs on a real network connection.
 */
package prophecy.common.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * An ISocket backed by a java.net.Socket.
 */
public class RealSocket implements ISocket {

	private Socket socket;

	public RealSocket(Socket socket) {
		this.socket = socket;
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/**
	 * Closing the socket also closes the streams obtained from it.
	 */
	public void close() throws IOException {
		socket.close();
	}

	public SocketAddress getRemoteSocketAddress() {
		return socket.getRemoteSocketAddress();
	}

	public boolean isClosed() {
		return socket.isClosed();
	}

}
