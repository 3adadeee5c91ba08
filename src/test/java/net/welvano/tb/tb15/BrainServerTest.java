package net.welvano.tb.tb15;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

public class BrainServerTest {

  private List<String> iAms = new ArrayList<String>();
  private BrainServer server;
  private int port;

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
    assertTrue(Long.parseLong(client.sendCmd_block("currentTimeMillis").ofTypeMandatory("Long").desc) >= before);
    assertEquals(List.of("BrainServerTest"), iAms);

    String cmdID = client.sendCmd("#start", "count");
    List<String> counted = new ArrayList<String>();
    Answers answers;
    do {
      answers = client.getAnyAnswers_block(cmdID);
      for (ShortRef ref : answers)
        counted.add(ref.desc);
      client.forget(answers);
    } while (!answers.isDone());
    assertEquals(List.of("1", "2"), counted);

    assertTrue(client.sendCmd_block("#start", "what?").isError());
    assertTrue(client.sendCmd_block("noSuchThing", "currentTimeMillis").isError());
    client.disconnect();
  }

  /** A caller from 127.0.0.2 is not one of LocalCallsOnly's addresses. */
  private String pingFrom127002() throws Exception {
    Socket socket = new Socket();
    socket.bind(new InetSocketAddress("127.0.0.2", 0));
    socket.connect(new InetSocketAddress("127.0.0.1", port));
    new PrintWriter(socket.getOutputStream(), true).println("[\"cmd\", \"c1\", \"#start\", [\"currentTimeMillis\"]]");
    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
    socket.close();
    return line;
  }

  @Test
  public void otherCallersOnlyWithRemoteCallsAllowed() throws Exception {
    startServer(false);
    assertNull(pingFrom127002());
    server.getServer().stop();
    startServer(true);
    assertTrue(pingFrom127002().startsWith("[\"answer\",\"c1\",[[\""));
  }

}
