package net.welvano.tb.tb16;

import org.json.JSONArray;

/**
 * A JSONArray built from its items; null items are kept.
 */
public class JSON extends JSONArray {

  public JSON(Object... items) {
    // put appends, so the items keep their order.
    for (Object item : items)
      put(item);
  }

}
