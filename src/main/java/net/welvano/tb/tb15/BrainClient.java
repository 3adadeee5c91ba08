package net.welvano.tb.tb15;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb21.URLExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import prophecy.common.socket.SocketHandler;

/**
 * Talks to a brain server (see JSONBrainServer). Commands go out at once and get a command ID;
 * the server's lines are received in the background, and processLines files their answers
 * under the command IDs until they are taken.
 */
public class BrainClient implements IBrainClient {

  private SocketHandler handler;
  private int cmdCounter;
  private List<String> lines = new ArrayList<String>(); // received, not processed yet
  private Map<String, Answers> answers = new HashMap<String, Answers>();
  private Set<String> done = new HashSet<String>();
  private boolean disconnected;
  private AbstractTextBrain userBrain;

  public BrainClient(String host, int port) throws IOException {
    handler = new SocketHandler(new Socket(host, port));
    handler.setDumpAll(false);
    Thread reader = new Thread("BrainClient reader") {
      public void run() {
        readLines();
      }
    };
    // A daemon thread, so an open connection does not keep the JVM alive.
    reader.setDaemon(true);
    reader.start();
  }

  private void readLines() {
    try {
      String line;
      while ((line = handler.readLine()) != null)
        synchronized (this) {
          lines.add(line);
          // Wakes waitFor so it can process the new line.
          notifyAll();
        }
    } finally {
      synchronized (this) {
        // Also set when reading throws, so waiting callers fail instead of hanging.
        disconnected = true;
        notifyAll();
      }
    }
  }

  /**
   * Files the received answers under their command IDs.
   */
  public synchronized void processLines() {
    for (String line : lines) {
      JSONArray msg = new JSONArray(line); // ["answer", cmdID, [[id, type, desc], ...], done]
      String cmdID = msg.getString(1);
      JSONArray refs = msg.getJSONArray(2);
      for (int i = 0; i < refs.length(); i++) {
        JSONArray ref = refs.getJSONArray(i);
        // A missing desc is kept as null.
        answersFor(cmdID).add(new ShortRef(ref.getString(0), ref.getString(1), ref.optString(2, null)));
      }
      // Answers can arrive over several lines. Only the line flagged done completes the command.
      if (msg.getBoolean(3))
        done.add(cmdID);
    }
    // A line that fails to parse throws before this point, so it stays in lines.
    lines.clear();
  }

  private Answers answersFor(String cmdID) {
    Answers list = answers.get(cmdID);
    if (list == null)
      answers.put(cmdID, list = new Answers(new ArrayList<ShortRef>()));
    return list;
  }

  public void setDumpAll(boolean dumpAll) {
    handler.setDumpAll(dumpAll);
  }

  public void iAm(String iAm) {
    handler.println(new JSONArray().put("iAm").put(iAm).toString());
  }

  public String sendCmd(String thingID, String cmd) {
    return sendCmd(thingID, AbstractTextBrain.toJSONArray(cmd));
  }

  /**
   * Returns the command ID at once.
   */
  public synchronized String sendCmd(String thingID, JSONArray cmd) {
    // IDs run c1, c2, ... and are unique per client, since the counter only grows under the lock.
    String cmdID = "c" + ++cmdCounter;
    handler.println(new JSONArray().put("cmd").put(cmdID).put(thingID).put(cmd).toString());
    return cmdID;
  }

  /**
   * Sends to "#start".
   */
  public Answers sendCmd_block(String cmd) {
    return sendCmd_block("#start", cmd);
  }

  public Answers sendCmd_block(String thingID, String cmd) {
    return sendCmd_block(thingID, AbstractTextBrain.toJSONArray(cmd));
  }

  public synchronized Answers sendCmd_block(String thingID, JSONArray cmd) {
    String cmdID = sendCmd(thingID, cmd);
    // The lock is held while blocking, but wait() releases it, so the reader thread can still add
    // lines.
    blockUntilDone(cmdID);
    return takeAnswers(cmdID);
  }

  /**
   * The answers received so far, which are removed; doesn't wait.
   */
  public synchronized Answers takeAnswers(String cmdID) {
    processLines();
    // Removed, so a second take gets an empty list. The done mark stays recorded.
    Answers list = answers.remove(cmdID);
    if (list == null)
      list = new Answers(new ArrayList<ShortRef>());
    list.done = done.contains(cmdID);
    return list;
  }

  /**
   * Waits for an answer, or for the command to be done, and returns the answers kept so far.
   */
  public synchronized Answers getAnyAnswers_block(String cmdID) {
    waitFor(cmdID, true);
    // A copy, so the kept answers remain until they are taken or forgotten.
    Answers list = new Answers(answersFor(cmdID));
    list.done = done.contains(cmdID);
    return list;
  }

  /**
   * Removes these answers from the kept ones.
   */
  public synchronized void forget(Answers forgotten) {
    // The answers are dropped from every command's list, not only from one command's list.
    for (Answers list : answers.values())
      list.removeAll(forgotten);
  }

  public synchronized void blockUntilDone(String cmdID) {
    waitFor(cmdID, false);
  }

  private void waitFor(String cmdID, boolean anyAnswer) {
    processLines();
    // Loops because notifyAll fires for any line or disconnect, not only for this command.
    while (!done.contains(cmdID) && !(anyAnswer && !answersFor(cmdID).isEmpty())) {
      // Checked only after processing, so answers received before the disconnect still count.
      if (disconnected)
        throw new RuntimeException("Brain disconnected, no answer to " + cmdID);
      try {
        wait();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      processLines();
    }
  }

  public void disconnect() {
    handler.close();
  }

  /**
   * A brain of this client's own, to make things in, e.g. for uploadThing.
   */
  public synchronized AbstractTextBrain getUserBrain() {
    if (userBrain == null)
      userBrain = new AbstractTextBrain();
    return userBrain;
  }

  /**
   * Stores a copy of the thing in the brain; answers StoredThing.
   */
  public Answers uploadThing(Thing thing) {
    // The pointers go along as a JSON object.
    return sendCmd_block("#start", new JSONArray().put("upload thing").put(thing.id).put(thing.type).put(thing.desc)
      .put(new JSONObject(thing.getPointers())));
  }

  /**
   * Follows a brain URL from "#start", e.g. ":databases!list" (see URLExecutor).
   */
  public Answers url(String url) {
    return new URLExecutor(this, url).loop();
  }

}
