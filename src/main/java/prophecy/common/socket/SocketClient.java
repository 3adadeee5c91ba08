/*
 * Lets threads share one SocketHandler by putting each request/response exchange behind a
 * reentrant lock. startCommunication binds the handler once and reads the server's greeting line.
 * cmd then sends a tree and waits for the OK reply while holding the lock, and bye is just cmd
 * with a bye tree.
 */
package prophecy.common.socket;

import cytaren.util.Tree;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Useful for using SocketHandler through threads etc.
 */
public class SocketClient {

	private SocketHandler socketHandler;
	protected ReentrantLock lock = new ReentrantLock();
	public boolean debug;

	public SocketClient() {
		debug = false;
	}

	public void startCommunication(SocketHandler socketHandler) {
		// Binding happens only once; a second call throws rather than replacing the handler.
		if (this.socketHandler != null)
			throw new RuntimeException("Use a new instance, this object is bound");
		this.socketHandler = socketHandler;
		lock();
		try {
			String greeting = socketHandler.readLine();
			System.out.println("Greeting: " + greeting);
		} finally {
			unlock();
		}
	}

	private void lock() {
		if (debug)
			System.out.println("SocketClient.lock");
		lock.lock();
	}

	private void unlock() {
		if (debug)
			System.out.println("SocketClient.unlock");
		lock.unlock();
	}

	public Tree cmd(Tree request) {
		lock();
		try {
			socketHandler.println(request);
			return socketHandler.expectOK();
		} finally {
			unlock();
		}
	}

	public void closeConnection() {
		// Closes the connection without taking the lock.
		socketHandler.close();
	}

	/**
	 * Issue a bye, and expect ok.
	 */
	public Tree bye() {
		return cmd(new Tree("bye"));
	}

	public boolean isConnected() {
		// Connected means the handler is bound, not closed, and no read has failed with an
		// IOException.
		return socketHandler != null && !socketHandler.isClosed() && socketHandler.getIOException() == null;
	}

	public boolean isBusy() {
		// isLocked reports whether any thread holds the lock, so this is true while any cmd is in
		// progress.
		return lock.isLocked();
	}

}
