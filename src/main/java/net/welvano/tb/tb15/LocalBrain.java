package net.welvano.tb.tb15;

import java.io.IOException;

/**
 * The brain server on this computer (port 7117).
 */
public class LocalBrain {

  public static BrainClient connect(String iAm) {
    BrainClient client = new FindBrain("localhost").connect(true);
    if (client == null)
      throw new NoBrainFoundException("No local brain running (port 7117)");
    client.iAm(iAm);
    return client;
  }

  /**
   * True if a local brain answers a ping.
   */
  public static boolean isThere() {
    // Every Throwable is caught, so a refused connection, a NoBrainFoundException and a failed
    // ping all give false.
    try {
      BrainClient client = connect("LocalBrain.isThere");
      try {
        client.sendCmd_block("_ping");
        return true;
      } finally {
        // Disconnects even when the ping throws.
        client.disconnect();
      }
    } catch (Throwable t) {
      return false;
    }
  }

  /**
   * Starts a local brain server in this JVM if none answers.
   */
  public static void startInProcessIfNotThere() {
    if (!isThere())
      try {
        new StandardBrainServer(7117, true).start();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
  }

}
