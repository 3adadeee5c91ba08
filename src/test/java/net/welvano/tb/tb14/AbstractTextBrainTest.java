/*
 * Tests how AbstractTextBrain routes JSON commands. One command goes to a thing made by
 * T2GServerBrain over a minimal T2GAPI, and two more go to chained start receivers that decline
 * tags not their own.
 */
package net.welvano.tb.tb14;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb25.T2GAPI;
import net.welvano.tb.tb25.T2GServerBrain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AbstractTextBrainTest {

  /** T2GServerBrain compares the tag with ==; a tag parsed from JSON must still match. */
  @Test
  public void parsedTagReachesT2GServerBrain() {
    AbstractTextBrain brain = new AbstractTextBrain();
    // Only getCode returns data. The other methods give empty lists or null.
    T2GAPI api = new T2GAPI() {
      public List<Code> search(String term, boolean withCode) { return new ArrayList<Code>(); }
      public Code getCode(String codeID) { return new Code(codeID, "a red button", "new JButton()", "x", "", false, 0); }
      public List<Feedback> listFeedback(String codeID) { return new ArrayList<Feedback>(); }
      public String submitCode(Code code) { return null; }
      public String submitFeedback(Feedback fb) { return null; }
    };
    Thing t2g = new T2GServerBrain(brain, api).makeThing();
    // Each answer string is a JSON array in which slot 1 is the type and slot 2 the description.
    // For Code the description is itself a JSON object holding codeID.
    List<String> answer = brain.sendCommand(t2g.id, new JSONArray("[\"getCode\", \"c7\"]"), null);
    JSONArray ref = new JSONArray(answer.get(0));
    assertEquals("Code", ref.getString(1));
    assertEquals("c7", new JSONObject(ref.getString(2)).getString("codeID"));
  }

  @Test
  public void startReceiversChain() {
    AbstractTextBrain brain = new AbstractTextBrain();
    // Each receiver returns null for other tags, so a command passes along the chain until one
    // matches. "b" is answered by the later receiver and "a" by the earlier one.
    brain.newStart((cmd, meta) -> "a".equals(AbstractTextBrain.tag(cmd)) ? brain.done(brain.newString("A")) : null);
    brain.newStart((cmd, meta) -> "b".equals(AbstractTextBrain.tag(cmd)) ? brain.done(brain.newString("B")) : null);
    assertEquals("B", new JSONArray(brain.sendCommand("#start", new JSONArray("[\"b\"]"), null).get(0)).getString(2));
    assertEquals("A", new JSONArray(brain.sendCommand("#start", new JSONArray("[\"a\"]"), null).get(0)).getString(2));
  }

}
