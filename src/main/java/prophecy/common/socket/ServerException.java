/*
 * Thrown by SocketHandler when a reply line doesn't start with OK.
 */
package prophecy.common.socket;

public class ServerException extends RuntimeException {
	public ServerException(String message) {
		super(message);
	}

}
