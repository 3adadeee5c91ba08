package net.welvano.tb.tb14;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of a brain: id, type, description, pointers (named links to other values)
 * and the receiver that answers commands sent to it.
 */
public class Thing {

  public String id, type, desc;
  private Map<String, String> pointers = new LinkedHashMap<String, String>();
  /**
   * Set by register. It is package-private so that only the brain sets it.
   */
  AbstractTextBrain brain;
  CommandReceiver receiver;

  public Thing(String id, String type, String desc, CommandReceiver receiver) {
    this.id = id;
    this.type = type;
    this.desc = desc;
    this.receiver = receiver;
  }

  public Map<String, String> getPointers() {
    // This is the live map, so changes to it change the thing.
    return pointers;
  }

  public Thing setPointer(String key, String value) {
    pointers.put(key, value);
    return this;
  }

  /**
   * Leaves the brain the thing was registered in.
   */
  public void disposeOf() {
    // Removes the thing only if its brain still maps its id to this very thing.
    if (brain != null)
      brain.removeThing(this);
  }

}
