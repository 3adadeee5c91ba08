package net.welvano.tb.tb15;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.JSONBrainServer;

/**
 * A brain server that makes a brain for each client. Only callers on this computer get
 * through unless remote calls are allowed.
 */
public abstract class BrainServer {

  private JSONBrainServer server;

  public BrainServer(int port, final File dir) throws IOException {
    // The server's makeBrain hook is passed on to this class's makeBrain, together with the
    // directory the server was made with.
    server = new JSONBrainServer(port, dir.getPath(), null) {
      protected AbstractTextBrain makeBrain(String iAm) {
        return BrainServer.this.makeBrain(dir, iAm);
      }
    };
  }

  /**
   * Called by the server for each client, with the name that client gave in iAm.
   */
  public abstract AbstractTextBrain makeBrain(File dir, String iAm);

  public void start() throws IOException {
    server.start();
  }

  public JSONBrainServer getServer() {
    return server;
  }

  public void setAllowRemoteCalls(boolean allowRemoteCalls) {
    server.setAllowRemoteCalls(allowRemoteCalls);
  }

}
