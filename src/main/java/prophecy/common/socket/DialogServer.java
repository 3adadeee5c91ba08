package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Log;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogServer implements HasURL {

	private int port;
	private ServerSocket serverSocket;

	private SocketCallable callHandler;
	private Thread acceptThread;
  
  /**
   * Cleared by stop, so the exception the accept loop gets from the closed socket is not reported.
   */
  private boolean accepting;
  /**
   * Synchronized because client threads add and remove while closeAllConnections drains it.
   */
  private List<SocketHandler> socketHandlers = Collections.synchronizedList(new ArrayList());
  /**
   * Zero means reads on client sockets never time out.
   */
  private int socketTimeout = 0; // ms

  /**
   * Initialize a dialog server.
   */
  public DialogServer(int port, SocketCallable callHandler) {
    this.port = port;
    this.callHandler = callHandler;
  }

  /**
   * The port is taken from the already bound socket so getURL matches it; start will not open
   * another one.
   */
  public DialogServer(ServerSocket serverSocket, SocketCallable callHandler) {
    this.serverSocket = serverSocket;
    this.port = serverSocket.getLocalPort();
    this.callHandler = callHandler;
  }

  /**
   * Run dialog server: open the server socket if needed and accept connections in a separate thread.
   */
  public void start() throws IOException {
    if (serverSocket == null) {
      try {
        serverSocket = new ServerSocket(port);
      } catch (BindException e) {
        // Only this one bind message is turned into a clearer hint; any other bind failure is
        // rethrown unchanged.
        if (String.valueOf(e.getMessage()).startsWith("Address already in use"))
          throw new IOException("Port " + port + " occupied (server started already)?");
        else
          throw e;
      }
    }
    Log.info("DialogServer listening: " + getURL());
    acceptConcurrently();
  }

	public ObjectURL getURL() {
		// For example, port 9999 gives obj:socket[9999], which SocketCall turns back into a
		// localhost client.
		return new ObjectURL("obj:socket[" + port + "]");
	}

  /**
   * Loop accepting connections in separate thread.
   */
  private void acceptConcurrently() {
    accepting = true;
    acceptThread = new Thread("DialogServer accept") {
      public void run() {
        try {
          // Runs until accept throws, normally when stop closes the server socket; each client
          // gets its own thread.
          while (true) {
            Socket socket = serverSocket.accept(); // Throws SocketException
            handleConcurrently(socket);
          }
        } catch (Throwable ex) {
          if (accepting)
            Errors.add(ex);
        }
      }
    };
    acceptThread.start();
  }

  private void handleConcurrently(final Socket socket) {
    new Thread("DialogServer client handler") {
      public void run() {
	      try {
		      handleClient(socket);
	      } catch (IOException e) {
		      Errors.add(e);
	      }
      }
    }.start();
  }

  /**
   * Hand the client connection to the call handler; close it afterwards unless it is kept open.
   */
  private void handleClient(Socket socket) throws IOException {
    socket.setSoTimeout(socketTimeout); // set timeout on that socket
    Log.info("Socket timeout set to " + socketTimeout);
    final SocketHandler handler = new SocketHandler(socket);
    // Listed only while the call runs; a kept-open handler is removed here as well, so
    // closeAllConnections no longer reaches it.
    socketHandlers.add(handler);
    try {
      callHandler.takeCall(handler);
    } finally {
      handler.softClose();
      socketHandlers.remove(handler);
    }
  }

  public SocketCallable getCallHandler() {
	  return callHandler;
  }

  /**
   * Stop listening.
   */
  public void stop() throws IOException {
    accepting = false; // threads should not be reported when socket closes
    // Open client connections stay up; closeAllConnections ends them separately.
    serverSocket.close();
  }

	public void setCallHandler(SocketCallable callHandler) {
		this.callHandler = callHandler;
	}

	/**
	 * Wraps the current handler, so the guard added last is checked first.
	 */
	public void addGuard(SocketGuard guard) {
		guard.setFollowUp(getCallHandler());
		setCallHandler(guard);
	}

	public void closeAllConnections() {
    // Drains from the front and removes each handler before closing it, so every pass shrinks the
    // list; checking and taking out happen under the list's lock, as a client may leave meanwhile.
    while (true) {
      SocketHandler handler;
      synchronized (socketHandlers) {
        if (socketHandlers.isEmpty()) return;
        handler = socketHandlers.remove(0);
      }
      handler.close();
    }
  }

}
