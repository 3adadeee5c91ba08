/*
 * Passes each call unchanged to mainBrain, so a helper class can create things, report errors and
 * send commands as if it were the brain itself. Results and side effects all come from mainBrain,
 * and the delegate's only state is that reference.
 */
package net.welvano.tb.tb16;

import cytaren.util.Lizt;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
BrainDelegate is for use where a brain implementation detail
wants to delegate a set of calls to its outer brain instead
of implementing these calls itself.
 */
public class BrainDelegate {

  /**
   * Protected so subclasses can call mainBrain methods that are not forwarded here.
   */
  protected AbstractTextBrain mainBrain;

  public BrainDelegate(AbstractTextBrain mainBrain) {
    this.mainBrain = mainBrain;
  }
  /**
   * Static, so it can be used without a delegate instance.
   */
  public static String tag(Object o) {
    return AbstractTextBrain.tag(o);
  }
  public static JSONArray toJSONArray(Object o) {
    return AbstractTextBrain.toJSONArray(o);
  }

  // main brain

  public AbstractTextBrain getMainBrain() {
    return mainBrain;
  }

  // forwarding calls

  public List<Thing> done(Thing... things) {
    return mainBrain.done(things);
  }

  public List<Thing> done(List<Thing> things) {
    return mainBrain.done(things);
  }

  public Thing newFacadeHole() {
    return mainBrain.newFacadeHole();
  }

  public Thing newFacadeHole(CommandReceiver receiver) {
    return mainBrain.newFacadeHole(receiver);
  }

  public Thing newStart(CommandReceiver receiver) {
    return mainBrain.newStart(receiver);
  }

  public List<String> getInitialObjects() {
    return mainBrain.getInitialObjects();
  }

  public String getDesc(String id) {
    return mainBrain.getDesc(id);
  }

  public boolean hasThing(String id) {
    return mainBrain.hasThing(id);
  }

  public Thing newThing(String type) {
    return mainBrain.newThing(type);
  }

  public Thing error(String msg) {
    return mainBrain.error(msg);
  }

  public Thing error(JSONArray msg) {
    return mainBrain.error(msg);
  }

  /**
   * The delegate keeps no copy of the thing; whatever register stores lives in mainBrain.
   */
  public Thing register(Thing thing) {
    return mainBrain.register(thing);
  }

  public String newID(String prefix) {
    return mainBrain.newID(prefix);
  }

  public List<String> sendCommand(String targetID, JSONArray cmd, CmdMeta meta) {
    return mainBrain.sendCommand(targetID, cmd, meta);
  }

  public List<String> thingsToStrings(List<Thing> things) {
    return mainBrain.thingsToStrings(things);
  }

  public Thing ok() {
    return mainBrain.ok();
  }

  /**
   * A call written as done() with no arguments resolves to this overload, which returns a Lizt,
   * and not to done(Thing...). Java considers varargs methods only after fixed-arity methods.
   */
  public Lizt<Thing> done() {
    return mainBrain.done();
  }

  /**
   * With two strings the first is the type. With three strings (the overload further down) the
   * first is the id, so a misplaced argument shifts every meaning.
   */
  public Thing newThing(String type, String desc) {
    return mainBrain.newThing(type, desc);
  }

  public Thing newThing(String type, String desc, CommandReceiver receiver) {
    return mainBrain.newThing(type, desc, receiver);
  }

  /**
   * There are two removal overloads, one taking a Thing and one taking an id string. Both leave
   * the actual removal to mainBrain.
   */
  public void removeThing(Thing thing) {
    mainBrain.removeThing(thing);
  }

  public List<Thing> done_ok() {
    return mainBrain.done_ok();
  }

  public Thing newThing(String id, String type, String desc, CommandReceiver receiver) {
    return mainBrain.newThing(id, type, desc, receiver);
  }

  /**
   * A call written as error(null) does not compile, because the String, JSONArray and Throwable
   * overloads all match equally.
   */
  public Thing error(Throwable t) {
    return mainBrain.error(t);
  }

  public String newID() {
    return mainBrain.newID();
  }

  public Thing todo() {
    return mainBrain.todo();
  }

  public Thing newThing(String id, String type, String desc) {
    return mainBrain.newThing(id, type, desc);
  }

  public Thing newBool(boolean x) {
    return mainBrain.newBool(x);
  }

  public String getType(String id) {
    return mainBrain.getType(id);
  }

  public Thing getThing(String id) {
    return mainBrain.getThing(id);
  }

  public String getThingInfo(String id) {
    return mainBrain.getThingInfo(id);
  }

  public Thing newInt(int x) {
    return mainBrain.newInt(x);
  }

  public Thing newLong(long x) {
    return mainBrain.newLong(x);
  }

  public Thing newString(String x) {
    return mainBrain.newString(x);
  }

  public Lizt<Thing> streaming() {
    return mainBrain.streaming();
  }

  public Thing singleton(String id, String type, String desc) {
    return mainBrain.singleton(id, type, desc);
  }

  public void removeThing(String id) {
    mainBrain.removeThing(id);
  }

  /**
   * Likewise, newThing(type, null) is ambiguous between this overload and newThing(String, String)
   * and will not compile.
   */
  public Thing newThing(String type, JSONArray desc) {
    return mainBrain.newThing(type, desc);
  }
  }
