package net.welvano.tb.tb14;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.LocalCallsOnly;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;

/**
 * Serves a brain over TCP, one JSON array per line. A client names itself with ["iAm", name]
 * and sends ["cmd", cmdID, thingID, [tag, ...]]; the server answers
 * ["answer", cmdID, [[id, type, desc], ...], done], several times while a command streams.
 * Callers from other computers are turned away unless remote calls are allowed.
 */
public class JSONBrainServer {

  private int port;
  private AbstractTextBrain brain;
  private boolean allowRemoteCalls;
  private DialogServer dialogServer;

  public JSONBrainServer(int port, String dir, AbstractTextBrain brain) {
    this.port = port;
    this.brain = brain;
    new File(dir).mkdirs();
  }

  /**
   * The brain a client talks to; made when its first command arrives, so iAm is null if the
   * client didn't name itself before.
   */
  protected AbstractTextBrain makeBrain(String iAm) {
    // By default every client shares the one brain. A subclass can make one per client.
    return brain;
  }

  public void setAllowRemoteCalls(boolean allowRemoteCalls) {
    this.allowRemoteCalls = allowRemoteCalls;
  }

  public void start() throws IOException {
    dialogServer = new DialogServer(port, new SocketCallable() {
      public void takeCall(SocketHandler handler) {
        serve(handler);
      }
    });
    // The guard goes in before start, so no remote call is let through in between.
    if (!allowRemoteCalls)
      dialogServer.addGuard(new LocalCallsOnly());
    dialogServer.start();
  }

  /**
   * Stops listening and closes the clients' connections.
   */
  public void stop() {
    try {
      dialogServer.stop();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    dialogServer.closeAllConnections();
  }

  private void serve(SocketHandler handler) {
    handler.setDumpAll(false);
    // iAm counts only until the first command. A later iAm no longer changes the brain.
    String iAm = null;
    AbstractTextBrain clientBrain = null;
    String line;
    while ((line = handler.readLine()) != null) {
      // A line that is not a JSON array with these fields throws out of serve.
      JSONArray msg = new JSONArray(line);
      if (msg.getString(0).equals("iAm"))
        iAm = msg.getString(1);
      else {
        if (clientBrain == null)
          clientBrain = makeBrain(iAm);
        command(clientBrain, handler, msg.getString(1), msg.getString(2), msg.getJSONArray(3));
      }
    }
  }

  private void command(AbstractTextBrain clientBrain, final SocketHandler handler, final String cmdID, String thingID, JSONArray cmd) {
    CmdMeta meta = new CmdMeta(cmdID) {
      /** A streaming() list means more answers follow; an empty one sends nothing. */
      public void answer(List<Thing> things) {
        // A streamed answer may come after the client closed. The sender is told by this
        // exception.
        if (handler.isClosed())
          throw new RuntimeException("Client gone, no answer to " + cmdID);
        // Any list other than a Streaming one ends the command.
        boolean done = !(things instanceof AbstractTextBrain.Streaming);
        if (done || !things.isEmpty()) {
          JSONArray refs = new JSONArray();
          for (Thing thing : things)
            refs.put(new JSONArray().put(thing.id).put(thing.type).put(thing.desc));
          // Locked on the handler so that answers sent at the same time do not interleave their
          // lines.
          synchronized (handler) {
            handler.println(new JSONArray().put("answer").put(cmdID).put(refs).put(done).toString());
          }
        }
      }
    };
    List<Thing> answer;
    try {
      answer = clientBrain.command(thingID, cmd, meta);
    } catch (Throwable t) {
      t.printStackTrace();
      answer = clientBrain.done(clientBrain.error(t));
    }
    // The returned list is sent last. A streaming() return sends nothing here and leaves the rest
    // to later answer calls.
    meta.answer(answer);
  }

}
