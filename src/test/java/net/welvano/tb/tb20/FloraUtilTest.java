/*
 * Round-trips DatabaseAPI list entries through FloraUtil's JSON form and tests its flag and number
 * helpers.
 */
package net.welvano.tb.tb20;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.junit.Test;

public class FloraUtilTest {

  @Test
  public void listEntriesKeepFourSlotsThroughJSON() {
    DatabaseAPI.ListEntry full = new DatabaseAPI.ListEntry("t1", "Mail", "a mail", new String[][] {{"from", "a@b"}, {"to", "c@d"}});
    // The JSON is converted to a string and parsed again, so the entry is read from text rather
    // than from the same object.
    JSONArray json = new JSONArray(FloraUtil.listEntryToJSON(full).toString());
    DatabaseAPI.ListEntry back = FloraUtil.listEntryFromJSON(json);
    assertEquals("Mail", back.type);
    assertEquals("a mail", back.desc);
    // Pointer pairs print as name=value joined by ", ".
    assertEquals("from=a@b, to=c@d", FloraUtil.pointersToString(back.pointers));
    assertEquals("c@d", FloraUtil.pointersToMap(back.pointers).get("to"));

    JSONArray idOnly = FloraUtil.listEntryToJSON(new DatabaseAPI.ListEntry("t2", null, null, null));
    // Null type, description and pointers still take their slots, so the array always has four:
    // id, type, desc, pointers.
    assertEquals(4, idOnly.length());
    back = FloraUtil.listEntryFromJSON(new JSONArray(idOnly.toString()));
    assertEquals("t2", back.id);
    assertNull(back.type);
    assertNull(back.pointers);
    // Null pointers print as the empty string.
    assertEquals("", FloraUtil.pointersToString(back.pointers));
  }

  @Test
  public void flagsAndNumbers() {
    assertTrue(FloraUtil.isTrue("+"));
    assertTrue(FloraUtil.isTrue(FloraUtil.toString(true)));
    assertFalse(FloraUtil.isTrue(FloraUtil.toString(false)));
    assertFalse(FloraUtil.isTrue(""));
    // An empty string reads as 0 rather than failing.
    assertEquals(0, FloraUtil.toInt(""));
    assertEquals(-3, FloraUtil.toInt("-3"));
  }

}
