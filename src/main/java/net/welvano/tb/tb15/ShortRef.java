package net.welvano.tb.tb15;

/**
 * A client's reference to a thing in a brain: id, type and description.
 */
public class ShortRef {

  public String id, type, desc;

  public ShortRef(String id, String type, String desc) {
    this.id = id;
    this.type = type;
    this.desc = desc;
  }

  public boolean isError() {
    // The constant is on the left, so a null type gives false instead of throwing.
    return "Error".equals(type);
  }

  public String toString() {
    return id + "/" + type + "/" + desc;
  }

}
