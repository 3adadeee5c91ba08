/*
 * Handles the commands a client sends to this brain, branching on each command's tag and answering
 * with Things made in this brain. The streaming commands return a streaming answer at once, then
 * keep sending batches through the CmdMeta from a thread of their own. Uploads, questions for the
 * user and suggested answers all go through the StandardBrainData. Its disk database is made ready
 * before each use and written while holding its lock. Each chat is a Chat receiver; when the
 * personality has no answer, it falls back to an answer a user suggested earlier.
 */
package net.welvano.tb.tb15;

import cytaren.util.Lizt;
import cytaren.util.Log;
import cytaren.util.MultiCoreUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb11.PersonalityLoader;
import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.chatbrains.LowLevelChat_unused;
import net.welvano.tb.tb18.CmdMeta;
import net.welvano.tb.tb19.QFU;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb25.T2GFloraImpl;
import net.welvano.tb.tb25.T2GServerBrain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The brain a StandardBrainServer makes for each client. Its "#start" chats, streams the log
 * and the time, answers pings, takes and hands out the questions for the user, stores uploaded
 * things in the disk database, leads to named things (["talkTo", name]) and, on a local brain,
 * takes the power command "kill".
 */
public class StandardBrain extends AbstractTextBrain implements CommandReceiver {

  /**
   * Holds the questions for the user, the databases, the disk database, the power-command flag and
   * the server that "kill" stops.
   */
  private StandardBrainData data;
  /**
   * The things ["talkTo", name] leads to.
   */
  private Map<String, Thing> namedThings = new HashMap<String, Thing>();

  /**
   * Passes the time brain and then this brain to newStart, then names two things. Databases goes
   * under the name the data gives. If the database "text2gui" can't be opened, the constructor
   * throws.
   */
  public StandardBrain(File directory, String iAm, StandardBrainData data) {
    this.data = data;
    newStart(new TimeBrain(this));
    newStart(this);
    namedThings.put(data.getDatabasesCmd(), newThing("Databases", "databases", data.getDatabases().receiver(this)));
    try { // Text2GUI's code and feedback, kept in the database "text2gui"
      namedThings.put("text2gui", new T2GServerBrain(this, new T2GFloraImpl(data.getDatabases().open("text2gui"))).makeThing());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Tries the tags in order and returns null for any tag it doesn't know.
   */
  public List<Thing> command(JSONArray cmd, final CmdMeta meta) {
    String tag = tag(cmd);
    if ("let's chat".equals(tag))
      return done(newThing(newID("chat"), "Chat", "chat", new Chat()));
    if ("low level".equals(tag))
      return done(newThing(newID("chat"), "Chat", "low-level chat", new LowLevelChat_unused(this, this)));
    if ("_ping".equals(tag))
      return done_ok();
    if ("streamTime".equals(tag)) {
      new Thread("streamTime") {
        public void run() {
          // Sends three batches, half a second apart, each holding the current time in
          // milliseconds. Batches 1 and 2 are streaming; batch 3 is done, which ends the stream.
          for (int i = 1; i <= 3; i++) {
            MultiCoreUtil.sleep(500);
            Lizt<Thing> batch = i < 3 ? streaming() : done();
            batch.add(newLong(System.currentTimeMillis()));
            meta.answer(batch);
          }
        }
      }.start();
      return streaming();
    }
    if ("streamLog".equals(tag)) {
      new Thread("streamLog") {
        public void run() {
          String last = null;
          // Sends a batch every second. The log status is added only when it differs from the last
          // one sent, so an unchanged status gives an empty batch. Any RuntimeException ends the
          // thread silently.
          try {
            while (true) { // until the client is gone
              MultiCoreUtil.sleep(1000);
              Lizt<Thing> batch = streaming();
              String status = Log.status.get();
              if (status != null && !status.equals(last))
                batch.add(newString(last = status));
              meta.answer(batch);
            }
          } catch (RuntimeException e) {
          }
        }
      }.start();
      return streaming();
    }
    if ("add question for user".equals(tag)) {
      data.questionsForUser.addQuestion(cmd.getString(1));
      return done_ok();
    }
    if ("get questions for user".equals(tag)) { // hands out the oldest question, once
      QFU question = data.questionsForUser.getFirstQuestion();
      if (question == null) return done();
      // Removing the question means the next call gets the following one, and an empty done() once
      // none are left.
      data.questionsForUser.removeQuestion(question);
      return done(newThing("Line", question.desc));
    }
    if ("talkTo".equals(tag)) {
      Thing thing = namedThings.get(cmd.getString(1));
      return done(thing != null ? thing : error("Nothing here named " + cmd.getString(1)));
    }
    if ("upload thing".equals(tag))
      try {
        return uploadThing(cmd);
      } catch (IOException e) {
        return done(error(e));
      }
    if ("kill".equals(tag)) {
      // Answers with an Error and stops nothing unless allowPowerCommands is set.
      if (!data.allowPowerCommands)
        return done(error("Power commands only on a local brain"));
      new Thread("kill") {
        public void run() {
          MultiCoreUtil.sleep(500); // the OK goes out first
          data.brainServer.stop();
        }
      }.start();
      return done_ok();
    }
    return null;
  }

  /**
   * ["upload thing", id, type, desc, {pointers}]: stored under a new ID.
   */
  private List<Thing> uploadThing(JSONArray cmd) throws IOException {
    // A failure here is an IOException, which command turns into an Error answer instead of
    // throwing.
    data.makeDiskDatabase();
    JSONObject pointers = cmd.getJSONObject(4);
    // Flattens the pointers into alternating keys and values, e.g. {"for": "hi"} becomes ["for",
    // "hi"].
    List<String> keysAndValues = new ArrayList<String>();
    for (String key : pointers.keySet()) {
      keysAndValues.add(key);
      keysAndValues.add(pointers.getString(key));
    }
    String id;
    // newID and add run under one lock, so no other code that holds the same lock can come between
    // taking the ID and storing under it.
    synchronized (data.diskDatabase.getLock()) {
      id = data.diskDatabase.newID();
      data.diskDatabase.add(id, cmd.getString(2), cmd.getString(3), keysAndValues.toArray(new String[0]));
    }
    return done(newThing("StoredThing", id));
  }

  /**
   * The answer a user suggested for this input (a "SuggestedAnswer" in the disk database), or null.
   */
  private String suggestedAnswer(String input) {
    makeDiskDatabase();
    String id = FloraUtil.searchForTypeAndPointer(data.diskDatabase, "SuggestedAnswer", "for", input);
    return id == null ? null : data.diskDatabase.getDesc(id);
  }

  private void storeSuggestedAnswer(String input, String answer) {
    makeDiskDatabase();
    synchronized (data.diskDatabase.getLock()) {
      // The search and the write share one lock, so a repeated input updates its one
      // SuggestedAnswer rather than adding a second.
      String id = FloraUtil.searchForTypeAndPointer(data.diskDatabase, "SuggestedAnswer", "for", input);
      if (id != null)
        data.diskDatabase.setDesc(id, answer);
      else
        data.diskDatabase.add(data.diskDatabase.newID(), "SuggestedAnswer", answer, new String[] {"for", input});
    }
  }

  /**
   * Unlike uploadThing, a failure here is rethrown as a RuntimeException.
   */
  private void makeDiskDatabase() {
    try {
      data.makeDiskDatabase();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * A chat: the user's lines go to a personality ("#26" loads snippet 26 as one).
   */
  class Chat implements CommandReceiver {

    PersonalityLoader personality = new PersonalityLoader();

    public List<Thing> command(JSONArray cmd, CmdMeta meta) {
      String tag = tag(cmd);
      if ("you begin".equals(tag))
        return done(newThing("Line", personality.compute(""), this));
      if ("line".equals(tag)) {
        final String line = cmd.getString(1);
        Thing yourLine = newThing("YourLine", line, this);
        // A null or empty answer from the personality falls back to a stored suggestion for this
        // exact line.
        String answer = personality.compute(line);
        if (answer == null || answer.isEmpty())
          answer = suggestedAnswer(line);
        // With no answer at all, the reply is a FacadeHole. Its receiver stores the user's
        // "suggest answer to this" text, so the next time the same line is sent it gets that
        // answer.
        return done(yourLine, answer == null ? newFacadeHole(new CommandReceiver() {
          public List<Thing> command(JSONArray cmd, CmdMeta meta) { // the user's answer for this line
            if (!"suggest answer to this".equals(tag(cmd))) return null;
            storeSuggestedAnswer(line, cmd.getString(1));
            return done_ok();
          }
        }) : newThing("Line", answer, this));
      }
      return null;
    }

  }

}
