package prophecy.common.socket;

/**
 * Guard for a socket.
 */
public interface SocketGuard extends SocketCallable {

	/**
	 * The callable that takes the call once this guard lets it through.
	 */
	void setFollowUp(SocketCallable followUp);

}
