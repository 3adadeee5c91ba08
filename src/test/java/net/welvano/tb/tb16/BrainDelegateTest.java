package net.welvano.tb.tb16;

import static org.junit.Assert.*;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;

import org.junit.Test;

public class BrainDelegateTest {

  @Test
  public void delegatesToMainBrain() {
    AbstractTextBrain brain = new AbstractTextBrain();
    BrainDelegate delegate = new BrainDelegate(brain);
    Thing line = delegate.newThing("Line", "hello");
    assertEquals("Line", brain.getType(line.id));
    assertEquals("hello", brain.getDesc(line.id));
    Thing chat = delegate.newThing("chat1", "Chat", "chat");
    assertSame(chat, brain.getThing("chat1"));
    assertEquals("Chat", brain.getType("chat1"));
    delegate.removeThing("chat1");
    assertFalse(brain.hasThing("chat1"));
  }

}
