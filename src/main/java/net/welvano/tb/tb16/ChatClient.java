/*
 * Drives a chat with a brain over a BrainClient. The constructor starts the chat command and a
 * "streamLog" stream and keeps both command IDs. Each idle() processes incoming lines and copies
 * String answers from the log stream into status and statusSince. Until startID is set, idle()
 * also looks for a "Chat" answer and sends it "you begin". getNewStuff runs idle() and then turns
 * one command's answers into Answer objects by type, so callers must keep polling to see startID
 * and new answers.
 */
package net.welvano.tb.tb16;

import cytaren.util.Log;
import cytaren.util.Var;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.ShortRef;

/**
Easily chat with a brain server.
 */
public class ChatClient {

  public static final String defaultChatCommand = "let's chat";

  private final String logCmdID;
  private String chatCmdID;
  private String startID; // cmdID for "you begin"
  BrainClient client;
  private String facadeHoleMessage = "[confused]";

  public Var<String> status = new Var(); // how's it going
  public Var<Long> statusSince = new Var(0L); // since when

  public ChatClient(BrainClient client) {
    this(client, defaultChatCommand);
  }

  public ChatClient(BrainClient client, String chatCommand) {
    this.client = client;
    client.setDumpAll(true);
    // The chat and log commands are started separately, so their answers can be taken apart later
    // by ID.
    chatCmdID = client.sendCmd("#start", chatCommand);
    Log.info("chatCmdID: " + chatCmdID);
    logCmdID = client.sendCmd("#start", "streamLog");
  }

  public String sendLine(String chatcmdID, String line) {
    return client.sendCmd(chatcmdID, new JSON("line", line));
  }

  public static class NewStuff {
    public String yourLineID;
    public List<Answer> answers = new ArrayList();
  }

  public static class Answer {
    public String thingID;
    public String type;
    public String text;

    Answer(String thingID, String type, String text) {
      this.thingID = thingID;
      this.type = type;
      this.text = text;
    }

    public boolean isFacadeHole() {
      return this.type.equals("FacadeHole");
    }

  }

  public NewStuff getNewStuff(String chatcmdID) {
    idle();

    NewStuff ret = new NewStuff();
    // A null ID, such as startID before it is found, returns an empty NewStuff.
    if (chatcmdID == null) return ret;
    Answers answers = client.takeAnswers(chatcmdID);
    for(ShortRef a : answers) {
      // Answers of any other type are dropped. If several YourLine answers arrive, the last ID
      // wins.
      if (a.type.equals("Line"))
        ret.answers.add(
          new Answer(a.id, a.type, a.desc));
      else if (a.type.equals("FacadeHole"))
        ret.answers.add(
          new Answer(a.id, a.type, facadeHoleMessage));
      else if (a.type.equals("Error"))
        ret.answers.add(
          new Answer(a.id, a.type, errorMessage(a.desc)));
      else if (a.type.equals("YourLine"))
        ret.yourLineID = a.id;
      }

    return ret;
    }

  public void idle() {
    client.processLines();

    // check for status stuff
    Answers status_stuff = client.takeAnswers(logCmdID);
    // Only the newest String answer survives in status; statusSince is set to the time it was
    // read, in milliseconds.
    for(ShortRef r : status_stuff.allOfType("String")) {
      status.set(r.desc);
      statusSince.set(System.currentTimeMillis());
      }

    if (startID == null) {
      Log.info("Looking for start ID");
      // takeAnswers consumes these answers, and only a Chat answer is used; any others taken while
      // searching are not kept.
      Answers answers = client.takeAnswers(chatCmdID);
      System.out.println(answers);
      if (answers.hasType("Chat")) {
        ShortRef ref = answers.ofType("Chat");
        startID = client.sendCmd(ref.id, "you begin");
        Log.info("Start ID found: " + startID);
        }
      }
    }

  private String errorMessage(String errorMessage) {
    // For example, "timeout" becomes "# Error! timeout".
    return "# Error! " + errorMessage;
  }

  public String getStartID() {
    return startID;
  }

  public String getFacadeHoleMessage() {
    return facadeHoleMessage;
  }

  public void setFacadeHoleMessage(String facadeHoleMessage) {
    this.facadeHoleMessage = facadeHoleMessage;
  }

  public OKORError suggestAnswer_block(String questionID, String answer) {
    // Blocks until the question's command answers, then wraps that result in OKORError.
    return new OKORError(client.sendCmd_block(questionID,
      new JSON("suggest answer to this", answer)));
    }

  public void disconnect() {
    client.disconnect();
  }

  public void blockUntilDone(String cmdID) {
    client.blockUntilDone(cmdID);
  }

}
