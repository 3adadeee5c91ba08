/*
 * Runs a full text2gui session against a real StandardBrainServer on a free local port. The client
 * connects, names itself and starts a T2GServerBrain. It then submits two code snippets, searches,
 * adds votes and reads back scores and feedback lists. The server is stopped in finally, so a
 * failed assertion still releases the port.
 */
package net.welvano.tb.tb25;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb16.JSON;

import org.junit.Test;

public class T2GServerBrainTest {

  @Test
  public void searchSubmitFeedbackRoundTrip() throws Exception {
    // Opening a ServerSocket on port 0 gets a free port from the OS; it is closed again so the
    // brain server can bind that same number.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    StandardBrainServer server = new StandardBrainServer(port, Files.createTempDirectory("T2GServerBrainTest").toFile(), true);
    server.start();
    try {
      BrainClient client = new FindBrain(port).connectMandatory();
      client.iAm("T2GServerBrainTest");
      // The "#start" command with talkTo=text2gui must answer with an object of type
      // T2GServerBrain, and T2GClient sends all later calls through it.
      T2GClient t2g = new T2GClient(client, client.sendCmd_block("#start", new JSON("talkTo", "text2gui")).ofTypeMandatory("T2GServerBrain"));

      String big = t2g.submitCode(new T2GAPI.Code("", "big red button", "return new javax.swing.JButton(\"big\");", "alice", "", false, 1));
      String red = t2g.submitCode(new T2GAPI.Code("", "Red Button", "return new javax.swing.JButton(\"red\");", "bob", "", false, 2));
      // "Red Button" equals the query apart from case, and "big red button" only contains it, so
      // both are found.
      List<T2GAPI.Code> found = t2g.search("red button", false);
      assertEquals(2, found.size());
      assertEquals(red, found.get(0).codeID); // the exact match comes first
      assertEquals(big, found.get(1).codeID);

      t2g.submitFeedback(new T2GAPI.Feedback(red, -1, "too small", "carol", "", 3));
      t2g.submitFeedback(new T2GAPI.Feedback(red, 1, "", "dave", "", 4));
      t2g.submitFeedback(new T2GAPI.Feedback(red, 1, "", "erin", "", 5));
      // The votes -1, +1 and +1 add up to a score of 1, and feedback leaves the stored code
      // unchanged.
      assertEquals(1, t2g.getCode(red).score);
      assertEquals("return new javax.swing.JButton(\"red\");", t2g.getCode(red).code);
      List<T2GAPI.Feedback> feedback = t2g.listFeedback(red);
      assertEquals(3, feedback.size());
      // Feedback is kept per code ID, so the other snippet has none.
      assertEquals(0, t2g.listFeedback(big).size());
      client.disconnect();
    } finally {
      server.getServer().stop();
    }
  }

}
