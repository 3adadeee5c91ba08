package net.welvano.tb.tb15;

import static org.junit.Assert.*;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;

import org.json.JSONArray;
import org.junit.Test;

public class TimeBrainTest {

  @Test
  public void answersCurrentTimeMillis() {
    AbstractTextBrain brain = new AbstractTextBrain();
    brain.newStart(new TimeBrain(brain));
    long before = System.currentTimeMillis();
    List<String> answer = brain.sendCommand("#start", new JSONArray("[\"currentTimeMillis\"]"), null);
    JSONArray ref = new JSONArray(answer.get(0));
    assertEquals("Long", ref.getString(1));
    assertTrue(Long.parseLong(ref.getString(2)) >= before);
  }

  @Test
  public void otherCommandGivesError() {
    AbstractTextBrain brain = new AbstractTextBrain();
    brain.newStart(new TimeBrain(brain));
    List<String> answer = brain.sendCommand("#start", new JSONArray("[\"what time is it\"]"), null);
    assertEquals("Error", new JSONArray(answer.get(0)).getString(1));
  }

}
