package prophecy.common.socket;

/**
 * Takes one incoming connection of a DialogServer.
 */
public interface SocketCallable {

	/**
	 * Gets the handler for one incoming connection.
	 */
	void takeCall(SocketHandler handler);

}
