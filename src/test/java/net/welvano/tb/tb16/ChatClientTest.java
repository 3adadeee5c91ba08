/*
 * Starts a StandardBrainServer on a free port and drives a ChatClient over it. The client waits
 * for the opening Line, sends "hello" in reply to it, and checks the answer.
 */
package net.welvano.tb.tb16;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;

import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb16.ChatClient.NewStuff;

import org.junit.Test;

public class ChatClientTest {

  @Test
  public void lineSentAndAnswered() throws Exception {
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    StandardBrainServer server = new StandardBrainServer(port, new File(System.getProperty("java.io.tmpdir"), "ChatClientTest"), true);
    server.start();
    try {
      ChatClient chat = new ChatClient(new FindBrain(port).connectMandatory());
      // The start id arrives asynchronously, so the loop polls, calling idle every 50 ms until it
      // is set.
      while (chat.getStartID() == null) {
        Thread.sleep(50);
        chat.idle();
      }
      chat.blockUntilDone(chat.getStartID());
      NewStuff opening = chat.getNewStuff(chat.getStartID());
      assertEquals("Line", opening.answers.get(0).type);

      // No personality loaded: the brain answers with how to load one.
      String cmdID = chat.sendLine(opening.answers.get(0).thingID, "hello");
      chat.blockUntilDone(cmdID);
      NewStuff answer = chat.getNewStuff(cmdID);
      assertNotNull(answer.yourLineID);
      assertEquals("Line", answer.answers.get(0).type);
      assertTrue(answer.answers.get(0).text.startsWith("Please load a personality first."));
      chat.disconnect();
    } finally {
      // In finally, so the server stops even when an assertion fails.
      server.getServer().stop();
    }
  }

}
