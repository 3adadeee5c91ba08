package net.welvano.tb.tb14;

import cytaren.util.Lizt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * A brain: the registry of its things, by id, and the factory for the things it answers with.
 * Commands go to a thing's receiver; "#start" is every brain's entry thing.
 */
public class AbstractTextBrain {

  /**
   * A LinkedHashMap, so things stay in registration order.
   */
  private Map<String, Thing> things = new LinkedHashMap<String, Thing>();
  private int idCounter;

  /**
   * The command's tag: element 0 of a JSONArray, or the String itself. Interned, so tags read
   * from JSON compare with == against literals.
   */
  public static String tag(Object o) {
    Object tag = o instanceof JSONArray ? ((JSONArray) o).opt(0) : o;
    // A non-string tag, e.g. a number, becomes its text.
    return tag == null ? null : tag.toString().intern();
  }

  /**
   * A bare tag becomes [tag].
   */
  public static JSONArray toJSONArray(Object o) {
    // Anything else, e.g. a String command, becomes a one-element array.
    return o instanceof JSONArray ? (JSONArray) o : new JSONArray().put(o);
  }

  // answers

  public List<Thing> done(Thing... things) {
    return Lizt.of(things);
  }

  public List<Thing> done(List<Thing> things) {
    return new Lizt<Thing>(things);
  }

  public Lizt<Thing> done() {
    return Lizt.of();
  }

  public List<Thing> done_ok() {
    return done(ok());
  }

  /**
   * An answer list meaning more answers follow through CmdMeta.answer.
   */
  public Lizt<Thing> streaming() {
    return new Streaming();
  }

  /**
   * The server tells streaming from done by this class alone. An empty Streaming list sends
   * nothing.
   */
  static class Streaming extends Lizt<Thing> {
    Streaming() {
      super(Collections.<Thing>emptyList());
    }
  }

  public Thing ok() {
    // Each answer is a new registered thing with a fresh id.
    return newThing("OK", "ok");
  }

  public Thing todo() {
    return newThing("Todo", "not implemented yet");
  }

  public Thing error(String msg) {
    return newThing("Error", msg);
  }

  public Thing error(JSONArray msg) {
    return newThing("Error", msg);
  }

  public Thing error(Throwable t) {
    return newThing("Error", t.toString());
  }

  public Thing newString(String x) {
    return newThing("String", x);
  }

  public Thing newInt(int x) {
    return newThing("Int", String.valueOf(x));
  }

  public Thing newLong(long x) {
    return newThing("Long", String.valueOf(x));
  }

  public Thing newBool(boolean x) {
    return newThing("Bool", String.valueOf(x));
  }

  // making things

  public Thing newThing(String type) {
    return newThing(type, "");
  }

  public Thing newThing(String type, String desc) {
    // The cast selects the receiver overload over newThing(id, type, desc).
    return newThing(type, desc, (CommandReceiver) null);
  }

  public Thing newThing(String type, JSONArray desc) {
    // The JSON array is stored as its text.
    return newThing(type, desc.toString());
  }

  public Thing newThing(String type, String desc, CommandReceiver receiver) {
    return newThing(newID(), type, desc, receiver);
  }

  public Thing newThing(String id, String type, String desc) {
    return newThing(id, type, desc, null);
  }

  public synchronized Thing newThing(String id, String type, String desc, CommandReceiver receiver) {
    // An id already in use is replaced by the new thing.
    return register(new Thing(id, type, desc, receiver));
  }

  public Thing newFacadeHole() {
    return newFacadeHole(null);
  }

  public Thing newFacadeHole(CommandReceiver receiver) {
    return newThing("FacadeHole", "", receiver);
  }

  /**
   * Adds a receiver to "#start". Receivers chain: a command goes to the next one when the
   * earlier ones return null.
   */
  public synchronized Thing newStart(final CommandReceiver receiver) {
    Thing start = singleton("#start", "Start", "start");
    final CommandReceiver before = start.receiver;
    // The first receiver is used as it is. Each later one wraps the chain, so receivers added
    // earlier are asked first.
    start.receiver = before == null ? receiver : new CommandReceiver() {
      public List<Thing> command(JSONArray cmd, CmdMeta meta) {
        List<Thing> answer = before.command(cmd, meta);
        return answer != null ? answer : receiver.command(cmd, meta);
      }
    };
    return start;
  }

  public synchronized Thing singleton(String id, String type, String desc) {
    // Made once. Later calls return the existing thing, even if type or desc differ.
    return hasThing(id) ? getThing(id) : newThing(id, type, desc);
  }

  // registry

  public synchronized Thing register(Thing thing) {
    thing.brain = this;
    things.put(thing.id, thing);
    return thing;
  }

  public synchronized void removeThing(Thing thing) {
    // Removes only this very object, not a newer thing that took over its id.
    if (things.get(thing.id) == thing)
      removeThing(thing.id);
  }

  public synchronized void removeThing(String id) {
    things.remove(id);
  }

  public synchronized Thing getThing(String id) {
    return things.get(id);
  }

  public synchronized boolean hasThing(String id) {
    return things.containsKey(id);
  }

  public synchronized String getType(String id) {
    Thing thing = getThing(id);
    return thing == null ? null : thing.type;
  }

  public synchronized String getDesc(String id) {
    Thing thing = getThing(id);
    return thing == null ? null : thing.desc;
  }

  public synchronized String getThingInfo(String id) {
    Thing thing = getThing(id);
    return thing == null ? "No thing " + id : thing.id + " (" + thing.type + "): " + thing.desc;
  }

  /**
   * The things a client starts from.
   */
  public synchronized List<String> getInitialObjects() {
    return hasThing("#start") ? Lizt.of("#start") : new ArrayList<String>();
  }

  public String newID() {
    return newID("t");
  }

  /**
   * The prefix plus a counter, skipping ids in use.
   */
  public synchronized String newID(String prefix) {
    String id;
    // One counter serves all prefixes. Taken ids are skipped: with "t1" registered by hand, a
    // fresh counter gives "t2".
    do
      id = prefix + (++idCounter);
    while (hasThing(id));
    return id;
  }

  // commands

  /**
   * Sends a command to a thing and returns the answers as strings (see thingsToStrings).
   */
  public List<String> sendCommand(String targetID, JSONArray cmd, CmdMeta meta) {
    return thingsToStrings(command(targetID, cmd, meta));
  }

  /**
   * The thing's answers; an unknown thing or an unanswered command gives an Error.
   */
  List<Thing> command(String targetID, JSONArray cmd, CmdMeta meta) {
    Thing target = getThing(targetID);
    // A thing without a receiver is treated like a receiver that did not understand the command.
    List<Thing> answer = target == null || target.receiver == null ? null : target.receiver.command(cmd, meta);
    return answer != null ? answer : done(error(target == null ? "No thing " + targetID : "Command not understood: " + cmd));
  }

  /**
   * Each thing as the JSON text [id, type, desc].
   */
  public List<String> thingsToStrings(List<Thing> things) {
    List<String> strings = new ArrayList<String>();
    for (Thing thing : things)
      strings.add(new JSONArray().put(thing.id).put(thing.type).put(thing.desc).toString());
    return strings;
  }

}
