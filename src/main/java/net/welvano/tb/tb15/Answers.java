package net.welvano.tb.tb15;

import java.util.ArrayList;
import java.util.List;

/**
 * The things a brain answered a command with.
 */
public class Answers extends ArrayList<ShortRef> {

  /**
   * False while more answers to the command are to come (streaming).
   */
  boolean done = true;

  public Answers(List<ShortRef> refs) {
    super(refs);
  }

  public List<ShortRef> allOfType(String type) {
    List<ShortRef> list = new ArrayList<ShortRef>();
    for (ShortRef ref : this)
      if (ref.type.equals(type))
        list.add(ref);
    return list;
  }

  public boolean hasType(String type) {
    return ofType(type) != null;
  }

  /**
   * The first answer of that type, or null.
   */
  public ShortRef ofType(String type) {
    List<ShortRef> list = allOfType(type);
    return list.isEmpty() ? null : list.get(0);
  }

  public ShortRef ofTypeMandatory(String type) {
    ShortRef ref = ofType(type);
    if (ref == null)
      throw new RuntimeException(type + " expected: " + this);
    return ref;
  }

  public boolean isError() {
    return hasType("Error");
  }

  public boolean isDone() {
    return done;
  }

  /**
   * The first answer, or null.
   */
  public ShortRef payload() {
    return isEmpty() ? null : get(0);
  }

  /**
   * Also takes a Long answer.
   */
  public int getInt() {
    // Parsed as long so that a Long answer works, then cut to int. Values beyond the int range
    // wrap, e.g. 4294967297 gives 1.
    return (int) Long.parseLong(payloadDesc());
  }

  public boolean getBool() {
    // Any text other than "true" (in any case) gives false.
    return Boolean.parseBoolean(payloadDesc());
  }

  public String getString() {
    return payloadDesc();
  }

  private String payloadDesc() {
    // An Error anywhere in the list fails, not only an Error in first place.
    if (isEmpty() || isError())
      throw new RuntimeException("Answer expected: " + this);
    return payload().desc;
  }

}
