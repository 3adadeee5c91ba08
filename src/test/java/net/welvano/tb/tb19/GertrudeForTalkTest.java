package net.welvano.tb.tb19;

import static org.junit.Assert.*;

import java.nio.file.Files;

import net.welvano.tb.tb15.StandardBrainServer;

import org.junit.Test;

/** Against a local brain (port 7117), as the Talk server's /gertrude makes a personality for each request. */
public class GertrudeForTalkTest {

  @Test
  public void laterLinesOfASessionAreSent() throws Exception {
    // Port 7117 is where GertrudeForTalk looks for the brain.
    StandardBrainServer brain = new StandardBrainServer(7117, Files.createTempDirectory("GertrudeForTalkTest").toFile(), true);
    brain.start();
    try {
      GertrudeForTalk gertrude = new GertrudeForTalk(1);
      // Opens the session; the line after it is sent within that session.
      gertrude.compute("");
      // No personality loaded: the brain answers with how to load one.
      assertTrue(gertrude.compute("hello").startsWith("Please load a personality first."));
      // A new GertrudeForTalk with the same 1 gets the same reply.
      assertTrue(new GertrudeForTalk(1).compute("hello").startsWith("Please load a personality first."));
    } finally {
      brain.getServer().stop();
    }
  }

}
