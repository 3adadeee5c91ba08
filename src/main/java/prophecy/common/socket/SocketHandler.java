/*
 * Wraps one socket as a line-oriented text channel. readLine and println do the I/O, echo each
 * line to stdout while dumpAll is on, and publish each line as a Packet on the packet bus; println
 * also counts characters sent, which TreeCLI uses to tell whether a command replied. A small
 * protocol sits on top: ok, error and request wrap a tree under OK., Error. or Request., and
 * expectOK reads replies that must start with OK, skipping hello messages. close runs once, fires
 * onClose, then closes the socket and its streams; softClose does nothing while keepOpen is set.
 */
package prophecy.common.socket;

import cytaren.util.Bus;
import cytaren.util.Errors;
import cytaren.util.ObjectUtil;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Handle one socket connection by sending and receiving lines.
 *
 * Testability: The underlying socket is encapsulated in an ISocket. Tests can
 * replace this by a fake implementation.
 */
public class SocketHandler {

    private InputStream inputStream;

    /**
     * Buffer for line reading.
     */
    private BufferedReader bufferedReader;

    private OutputStream outputStream;
    private PrintWriter printWriter;
    /**
     * Set by the first println and never reset.
     */
    private boolean lineSent;
    private boolean closed;
    /**
     * Console echo of every line in both directions is on by default.
     */
    private boolean dumpAll = true;
		private ISocket socket;
		/**
		 * When true, softClose does nothing, so the connection outlives DialogServer's
		 * handleClient.
		 */
		private boolean keepOpen;
	  /**
	   * Counts each line's characters plus one per line for its terminator.
	   */
	  private int charactersSent;
		private Bus<Packet> packetBus = new Bus();
		/**
		 * Holds the last read failure that happened while the socket was still open;
		 * SocketClient.isConnected checks it.
		 */
		private IOException ioException;

		/**
		 * Fired only on the first close, before the socket and streams are closed.
		 */
		public Trigger onClose = new Trigger();

  public SocketHandler(Socket socket) throws IOException {
		this.socket = new RealSocket(socket);
		// The streams come straight from the socket, while the socket itself goes behind
		// RealSocket for closing and address queries.
		init(socket.getInputStream(), socket.getOutputStream());
  }

	private void init(InputStream inputStream, OutputStream outputStream) {
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		// Autoflush is on, so each println goes out at once.
		printWriter = new PrintWriter(outputStream, true);
	}

	public SocketHandler(ISocket socket) throws IOException {
		this.socket = socket;
		init(socket.getInputStream(), socket.getOutputStream());
	}

  /**
   * Read message line.
   */
  public String readLine() {
    try {
	    // A null result means end of stream; it is returned with no echo and no packet.
	    String line = bufferedReader.readLine();
	    if (line != null) {
        if (dumpAll)
          System.out.println("< " + line);
				packetBus.receive(new Packet(InOut.in, line));
      }
      return line;
    } catch (IOException e) {
      // A read that fails because the socket is already closed is treated as end of stream, not as
      // an error.
      if (socket.isClosed())
        return null;
      ioException = e;
      throw new RuntimeException(e);
    }
  }

  /**
   * Send return message.
   */
  public void println(String s) {
    printWriter.println(s);
	  // For example, println("OK") adds 3.
	  charactersSent += s.length() + 1;
    lineSent = true;
	  packetBus.receive(new Packet(InOut.out, s));
    if (dumpAll)
      System.out.println("> " + s);
  }

  public void close() {
		if (closed)
			return;
		// The flag is set before anything else, so a repeated call, including one from an onClose
		// listener, returns at once.
		closed = true;
		onClose.trigger();
    try {
			socket.close(); // this also causes a downstream server to return null on readLine
      inputStream.close();
      outputStream.close();
    } catch (IOException t) {
	    // A close failure is recorded, not thrown, and the closed flag stays set.
	    Errors.add(t);
    }
  }

  public boolean lineSent() {
      return lineSent;
  }

  /**
   * Get information about the connected client.
   */
  public String getInfo() {
	  try {
		  // Any failure is recorded and yields an empty string.
		  return ObjectUtil.nice(socket.getRemoteSocketAddress());
	  } catch (Throwable e) {
		  Errors.add(e);
		  return "";
	  }
  }

	/**
	 * Close only if not keepOpen is signaled.
	 */
	public void softClose() throws IOException {
		if (!keepOpen)
			close();
	}

	public boolean isKeepOpen() {
		return keepOpen;
	}

	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	synchronized public boolean isClosed() {
		return closed;
	}

	public int getCharactersSent() {
		return charactersSent;
	}

	public InetSocketAddress getRemoteAddress() {
		// The cast relies on the socket reporting an InetSocketAddress, as TCP sockets do.
		return (InetSocketAddress) socket.getRemoteSocketAddress();
	}

	public Bus<Packet> getPacketBus() {
		return packetBus;
	}

	public void println(Tree tree) {
		println(tree.toString());
	}

	public void ok(Tree tree) {
		// Sends a tree named OK. with the given tree as its child.
		println(new Tree("OK.").add(tree));
	}

	public void error(Tree tree) {
		println(new Tree("Error.").add(tree));
	}


	/**
	 * Wait for an OK message. Returns null if the message carries no content.
	 */
	public Tree expectOKOrHello() {
		String s = readLine();
		// "OK. foo" yields the tree parsed from "foo", "OK" or "OK." alone yields null, and "OKAY"
		// has OK stripped and parses "AY".
		if (!s.startsWith("OK"))
			throw new ServerException("OK expected: " + s);
		if (s.startsWith("OK."))
			s = s.substring(3);
		else
			s = s.substring(2);
		s = s.trim();
		return s.length() == 0 ? null : Tree.parse(s);
	}

	/**
	 * Wait for an OK message, skipping hello messages.
	 */
	public Tree expectOK() {
		Tree tree;
		do {
			tree = expectOKOrHello();
		} while (tree != null && tree.getName().toLowerCase().equals("hello"));
		return tree;
	}

	public void request(Tree tree) {
		println(new Tree("Request.").add(tree));
	}

	public Tree readTree() {
		return Tree.parse(readLine());
	}

	public void ok() {
		println(new Tree("OK."));
	}

	public IOException getIOException() {
		return ioException;
	}

	public void error(String s) {
		error(new Tree(s));
	}

	public void ok(String name) {
		ok(new Tree(name));
	}

	public Tree cmd(Tree tree) {
		println(tree);
		// The same exchange as SocketClient.cmd, but without its lock.
		return expectOK();
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public boolean isDumpAll() {
		return dumpAll;
	}

	public void setDumpAll(boolean dumpAll) {
		this.dumpAll = dumpAll;
	}

}
