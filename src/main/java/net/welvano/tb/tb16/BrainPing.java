package net.welvano.tb.tb16;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;

/**
Ping a brain server to ascertain it is running and available;
reconnects if the ping fails.
 */
public class BrainPing {

  private String host, iAm;
  private BrainClient brainClient;

  public BrainPing(String host, String iAm) {
    this.host = host;
    this.iAm = iAm;
  }

  /** Returns true on success. Use brainClient for further info. */
  public boolean ping() {
    // With no client yet, a ping only tries to connect.
    if (brainClient == null) return freshConnect();
    try {
      brainClient.sendCmd_block("#start", "_ping");
      return true;
    } catch (Throwable t) {
      t.printStackTrace();
      // Disconnect errors are printed and ignored so a reconnect is still attempted.
      try {
        brainClient.disconnect();
      } catch (Throwable t2) {
        t2.printStackTrace();
      }
      return freshConnect();
    }
  }

  private boolean freshConnect() {
    // Connect may return null; then ping returns false and the next ping connects afresh.
    brainClient = new FindBrain(host).connect(true);
    if (brainClient != null)
      brainClient.iAm(iAm);
    return brainClient != null;
  }

  public BrainClient getBrainClient() {
    return brainClient;
  }
}
