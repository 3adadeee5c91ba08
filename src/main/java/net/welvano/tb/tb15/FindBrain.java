package net.welvano.tb.tb15;

import java.io.IOException;

/**
 * Connects to a brain server, by default on port 7117 of localhost.
 */
public class FindBrain {

  private String host = "localhost";
  private int port = 7117;

  public FindBrain(String host) {
    this.host = host;
  }

  public FindBrain(int port) {
    this.port = port;
  }

  /**
   * Sets host and port together. Only code in this package can call it.
   */
  FindBrain(String host, int port) {
    this.host = host;
    this.port = port;
  }

  /**
   * Null if no server takes the connection; quiet leaves out the stack trace.
   */
  public BrainClient connect(boolean quiet) {
    try {
      return new BrainClient(host, port);
    } catch (IOException e) {
      if (!quiet)
        e.printStackTrace();
      return null;
    }
  }

  /**
   * Like connect, but it prints the stack trace and throws NoBrainFoundException instead of
   * returning null.
   */
  public BrainClient connectMandatory() {
    BrainClient client = connect(false);
    if (client == null)
      throw new NoBrainFoundException("No brain found at " + host + ":" + port);
    return client;
  }

}
