/*
 * Checks that a DiskDatabase log file keeps its contents. A second instance opened on the same
 * file must see the state after every add, edit, pointer removal, delete and Lua change made by
 * the first. A path that cannot be opened must fail with the cause kept.
 */
package net.welvano.tb.tb20;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class DiskDatabaseTest {

  @Test
  public void reopeningReplaysTheChangesButNotTheLuaRun() throws Exception {
    File file = File.createTempFile("DiskDatabaseTest", ".log");
    // createTempFile only reserves a unique name. Deleting the file lets DiskDatabase start with
    // no log.
    file.delete();
    DiskDatabase db = new DiskDatabase(file);
    db.add("a", "Task", "first");
    db.add("b", "Task", "second", new String[] {"stage", "1", "for", "a"});
    db.setDesc("a", "first, edited");
    db.removePointer("b", "for");
    db.remove("a");
    String lua = db.runLua("local id = newID() add(id, 'Note', input) setPointer(id, 'about', 'b') return id", "hello");
    db.close();

    DiskDatabase reopened = new DiskDatabase(file);
    // Two entries remain: b, and the Note that the Lua run added.
    assertEquals(2, reopened.size());
    assertFalse(reopened.contains("a"));
    // Removing "for" leaves only the stage pair on b.
    assertEquals("[[stage, 1]]", java.util.Arrays.deepToString(reopened.getPointers("b")));
    assertEquals("hello", reopened.getDesc(lua));
    assertEquals("b", reopened.getPointer(lua, "about"));
    reopened.close();
    file.delete();
  }

  @Test
  public void aFileThatCannotBeOpenedFailsTheOpen() throws Exception {
    // The parent of db.log is a plain file, so the log cannot be created under it.
    File notADir = File.createTempFile("DiskDatabaseTest", ".dir");
    notADir.deleteOnExit();
    File file = new File(notADir, "db.log");
    try {
      new DiskDatabase(file).add("a", "Task", "first");
      // fail throws an AssertionError, which is not a RuntimeException, so the catch below cannot
      // swallow it.
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
    }
  }

}
