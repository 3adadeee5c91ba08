/*
 * Starts a BrainServer on a free port and talks to it through BrainClient and a raw socket. It
 * covers blocking and streamed answers, errors, the remote-call switch, answers learned across a
 * restart, and a question queue. Tests that start a server leave stopping it to stopServer.
 */
package net.welvano.tb.tb15;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import stubs.SnippetServer;

public class BrainServerTest {

  /**
   * Filled by makeBrain with each iAm name a client announces.
   */
  private List<String> iAms = new ArrayList<String>();
  private BrainServer server;
  private int port;

  /**
   * The free port is found by opening and closing a ServerSocket on port 0. The anonymous server
   * builds each brain with TimeBrain and a "count" receiver.
   */
  private void startServer(boolean allowRemoteCalls) throws Exception {
    ServerSocket free = new ServerSocket(0);
    port = free.getLocalPort();
    free.close();
    server = new BrainServer(port, new File(System.getProperty("java.io.tmpdir"), "BrainServerTest")) {
      public AbstractTextBrain makeBrain(File dir, String iAm) {
        iAms.add(iAm);
        final AbstractTextBrain brain = new AbstractTextBrain();
        brain.newStart(new TimeBrain(brain));
        brain.newStart(new CommandReceiver() { // "count": streams 1, then 2 and done
          public List<Thing> command(JSONArray cmd, final CmdMeta meta) {
            if (!"count".equals(AbstractTextBrain.tag(cmd)))
              return null;
            // The first answer is the streaming list returned below. The thread then sends an
            // empty streaming batch, a batch with 1, and done with 2.
            new Thread() {
              public void run() {
                meta.answer(brain.streaming());
                List<Thing> batch = brain.streaming();
                batch.add(brain.newInt(1));
                meta.answer(batch);
                meta.answer(brain.done(brain.newInt(2)));
              }
            }.start();
            return brain.streaming();
          }
        });
        return brain;
      }
    };
    server.setAllowRemoteCalls(allowRemoteCalls);
    server.start();
  }

  @After
  public void stopServer() throws Exception {
    server.getServer().stop();
  }

  @Test
  public void commandsAnswersStreamingAndErrors() throws Exception {
    startServer(false);
    BrainClient client = new FindBrain("localhost", port).connectMandatory();
    client.iAm("BrainServerTest");
    long before = System.currentTimeMillis();
    // TimeBrain answers with a Long whose description is the time in ms, so it cannot be earlier
    // than before.
    assertTrue(Long.parseLong(client.sendCmd_block("currentTimeMillis").ofTypeMandatory("Long").desc) >= before);
    assertEquals(List.of("BrainServerTest"), iAms);

    String cmdID = client.sendCmd("#start", "count");
    List<String> counted = new ArrayList<String>();
    Answers answers;
    // Answers arrive in batches. Each one is forgotten after reading, and the loop stops once a
    // batch is marked done, leaving 1 then 2.
    do {
      answers = client.getAnyAnswers_block(cmdID);
      for (ShortRef ref : answers)
        counted.add(ref.desc);
      client.forget(answers);
    } while (!answers.isDone());
    assertEquals(List.of("1", "2"), counted);

    // "what?" matches no start receiver, and noSuchThing is not a thing id, so both give an error.
    assertTrue(client.sendCmd_block("#start", "what?").isError());
    assertTrue(client.sendCmd_block("noSuchThing", "currentTimeMillis").isError());
    client.disconnect();
  }

  /** A caller from 127.0.0.2 is not one of LocalCallsOnly's addresses. */
  private String pingFrom127002() throws Exception {
    Socket socket = new Socket();
    socket.bind(new InetSocketAddress("127.0.0.2", 0));
    socket.connect(new InetSocketAddress("127.0.0.1", port));
    // Writes one raw protocol line, a command with id c1 to #start. readLine returns null if the
    // server closes without answering.
    new PrintWriter(socket.getOutputStream(), true).println("[\"cmd\", \"c1\", \"#start\", [\"currentTimeMillis\"]]");
    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
    socket.close();
    return line;
  }

  @Test
  public void otherCallersOnlyWithRemoteCallsAllowed() throws Exception {
    startServer(false);
    assertNull(pingFrom127002());
    // The first server is stopped before startServer takes a new port and replaces server.
    server.getServer().stop();
    startServer(true);
    assertTrue(pingFrom127002().startsWith("[\"answer\",\"c1\",[[\""));
  }

  /**
   * StandardBrainServer on a free port with the given memory folder. FindBrain(port) connects to
   * it.
   */
  private BrainClient startStandardBrain(File dir) throws Exception {
    ServerSocket free = new ServerSocket(0);
    port = free.getLocalPort();
    free.close();
    server = new StandardBrainServer(port, dir, true);
    server.start();
    return new FindBrain(port).connectMandatory();
  }

  /** A reply under a FacadeHole is kept for that input: in a new chat, and after the brain restarts. */
  @Test
  public void suggestedAnswerIsLearned() throws Exception {
    File home = Files.createTempDirectory("BrainServerTest").toFile();
    System.setProperty("user.home", home.getPath());
    File snippets = new File(home, "snippets");
    snippets.mkdirs();
    // A snippet file with header type=8 and a Lua body answering "sky". SnippetServer serves it
    // from the snippets folder with no seed folder.
    Files.writeString(new File(snippets, "5001.snippet").toPath(), "type=8\n\nif input == \"sky\" then return \"blue\" end");
    SnippetServer snippetServer = new SnippetServer(0, snippets, null, null);
    snippetServer.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(snippetServer.getPort()));
    File dir = new File(home, "brain");

    BrainClient client = startStandardBrain(dir);
    String chat = client.sendCmd_block("#start", "let's chat").ofTypeMandatory("Chat").id;
    // Sending "#5001" loads the snippet as the chat's personality. Lines it cannot answer come
    // back as FacadeHole things.
    client.sendCmd_block(chat, new JSON("line", "#5001"));
    assertEquals("blue", client.sendCmd_block(chat, new JSON("line", "sky")).ofTypeMandatory("Line").desc);
    String moon = client.sendCmd_block(chat, new JSON("line", "moon")).ofTypeMandatory("FacadeHole").id;
    String grass = client.sendCmd_block(chat, new JSON("line", "grass")).ofTypeMandatory("FacadeHole").id;
    // Each suggestion goes to its own hole and must be confirmed with OK before the server stops.
    client.sendCmd_block(moon, new JSON("suggest answer to this", "grey")).ofTypeMandatory("OK");
    client.sendCmd_block(grass, new JSON("suggest answer to this", "green")).ofTypeMandatory("OK");
    client.disconnect();
    server.getServer().stop();

    // A new server on the same folder must answer moon and grass from what was learned. "stars"
    // was never answered, so it still gives a hole.
    client = startStandardBrain(dir);
    chat = client.sendCmd_block("#start", "let's chat").ofTypeMandatory("Chat").id;
    client.sendCmd_block(chat, new JSON("line", "#5001"));
    assertEquals("grey", client.sendCmd_block(chat, new JSON("line", "moon")).ofTypeMandatory("Line").desc);
    assertEquals("green", client.sendCmd_block(chat, new JSON("line", "grass")).ofTypeMandatory("Line").desc);
    assertTrue(client.sendCmd_block(chat, new JSON("line", "stars")).hasType("FacadeHole"));
    client.disconnect();
    snippetServer.stop();
  }

  /** Each question for the user is handed out once, oldest first. */
  @Test
  public void questionsForUserQueue() throws Exception {
    BrainClient client = startStandardBrain(Files.createTempDirectory("BrainServerTest").toFile());
    // Questions go in through #start and come out one per call as a Line, in the order added. When
    // the queue is empty the reply is not a Line.
    client.sendCmd_block("#start", new JSON("add question for user", "first?")).ofTypeMandatory("OK");
    client.sendCmd_block("#start", new JSON("add question for user", "second?")).ofTypeMandatory("OK");
    assertEquals("first?", client.sendCmd_block("get questions for user").ofTypeMandatory("Line").desc);
    assertEquals("second?", client.sendCmd_block("get questions for user").ofTypeMandatory("Line").desc);
    assertFalse(client.sendCmd_block("get questions for user").hasType("Line"));
    client.disconnect();
  }

}
