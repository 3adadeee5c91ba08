/*
 * Runs a database through a StandardBrainServer via DatabaseClient. It adds an entry, lists it,
 * reads pointers, changes a pointer from Lua, then deletes the database and checks that the list
 * no longer shows it.
 */
package net.welvano.tb.tb20;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb16.JSON;

import org.junit.Test;

public class DatabasesServerTest {

  @Test
  public void databaseCommandsThroughTheServer() throws Exception {
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    StandardBrainServer server = new StandardBrainServer(port, Files.createTempDirectory("DatabasesServerTest").toFile(), true);
    server.start();
    try {
      BrainClient brain = new FindBrain(port).connectMandatory();
      // The database is reached by the url ":databases:tasks", and the reply must be of type
      // Database.
      DatabaseClient db = new DatabaseClient(brain, brain.url(":databases:tasks").ofTypeMandatory("Database"));
      // add takes the type, the description, then pointer names and values in pairs, and returns
      // the new entry's id.
      String id = db.add("Task", "print hello", "stage", "1");
      assertEquals("Task", db.list("tdp")[0].type);
      assertEquals("1", db.list("tdp")[0].getPointer("stage"));
      assertEquals("stage=1", FloraUtil.pointersToString(db.getPointers(id)));
      // The Lua gets the entry id as input, sets stage to 2, and returns the description with "!"
      // appended. The following getPointer sees the change.
      assertEquals("print hello!", db.runLua("setPointer(input, 'stage', '2') return getDesc(input) .. '!'", id));
      assertEquals("2", db.getPointer(id, "stage"));
      assertTrue(brain.url(":databases!list").toString().contains("/DBName/tasks"));
      // The JSON command is appended after "!" in the url. Its reply must not be an error, and the
      // list must then lack the entry.
      assertFalse(brain.url(":databases!" + new JSON("delete database", "tasks")).isError());
      assertFalse(brain.url(":databases!list").toString().contains("/DBName/tasks"));
      brain.disconnect();
    } finally {
      server.getServer().stop();
    }
  }

}
