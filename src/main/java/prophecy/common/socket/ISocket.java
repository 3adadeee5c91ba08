package prophecy.common.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketAddress;

/**
 * The socket a SocketHandler talks through; tests can pass a fake one.
 */
public interface ISocket {

	/**
	 * The methods match java.net.Socket's, so RealSocket only passes calls through.
	 */
	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	void close() throws IOException;

	SocketAddress getRemoteSocketAddress();

	boolean isClosed();

}
