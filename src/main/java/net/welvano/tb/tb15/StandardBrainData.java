/*
 * Holds the state a standard brain keeps under one data directory: a test database with its log, a
 * disk database, a set of databases in a "databases" subfolder, a server connection, and the list
 * of installed extensions. Each make or get method builds its object on the first call and then
 * keeps the same one, so callers can call them repeatedly. Only getDatabases and
 * getServerConnection are synchronized. The isLocal flag picks between the plain databases command
 * name and the password-based name.
 */
package net.welvano.tb.tb15;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb19.QuestionsForUser;
import net.welvano.tb.tb20.Database;
import net.welvano.tb.tb20.DatabaseLogger;
import net.welvano.tb.tb20.Databases;
import net.welvano.tb.tb20.DiskDatabase;

import prophecy.common.ClassData;
import prophecy.common.MemoryDir;

/**
Data for the standard brain:
- databases
- server connection
- installed extensions
 */
public class StandardBrainData {

  public boolean isLocal;
  public boolean allowPowerCommands;

  // state

  public QuestionsForUser questionsForUser = new QuestionsForUser();
  public ServerConnection serverConnection;
  public Database testDatabase;
  public DatabaseLogger testDatabaseLogger;
  private File directory;
  public DiskDatabase diskDatabase;
  private Databases databases;
  public JSONBrainServer brainServer;

  /**
   * Static, so every StandardBrainData in the process reads and writes the same extensions value,
   * whatever its directory.
   */
  private static ClassData classData = ClassData.get(StandardBrainData.class);

  public StandardBrainData(File directory) {
    this.directory = directory;
  }

  // test database

  public void makeTestDatabase() {
    if (testDatabase == null) {
      testDatabase = new Database();
      // The logger writes to testDatabase.log beside the other files in the data directory.
      testDatabaseLogger = new DatabaseLogger(new File(directory, "testDatabase.log"));
    }
  } 

  // disk database

  public File getDiskDatabaseFile() {
    return new File(directory, "diskDatabase.log");
  }

  public void makeDiskDatabase() throws IOException {
    // If the DiskDatabase constructor throws IOException the field stays null, so a later call
    // tries again.
    if (diskDatabase == null) {
      diskDatabase = new DiskDatabase(getDiskDatabaseFile());
    }
  }

  // database

  public synchronized Databases getDatabases() {
    // Synchronized so that callers racing on the first call all get one shared Databases instance.
    if (databases == null) databases = new Databases(getDatabasesDir());
    return databases;
  }

  private File getDatabasesDir() {
    File ret = new File(directory, "databases");
    // The result of mkdirs is ignored; when the folder already exists the call changes nothing.
    ret.mkdirs();
    return ret;
  }

  // server connection

  public synchronized ServerConnection getServerConnection() {
    if (serverConnection == null) {
      serverConnection = new ServerConnection();
      // Settings are applied once, when the connection is created; later callers get the
      // configured instance as it stands.
      serverConnection.enableMemCaching(false);
      serverConnection.setFallbackToCache(true);
    }
    return serverConnection;
  }

  public String getDatabasesCmd() {
    // Local brains use the plain name; remote ones the name clients ask for, with the password if there is one.
    return isLocal? "databases" : getDatabasesName(); 
  }

  // reads the password from the "dbpassword" file; empty if it can't be read
  public static String getDatabasePassword() {
    try {
      // trim drops whitespace and line breaks around the file's text, so they never end up in a
      // database name.
      return FileUtil.loadTextFile(MemoryDir.getPath("dbpassword"), "").trim();
    } catch (IOException e) {
      return "";
    }
  }

  // extensions

  public String getExtensionsInstalled() {
    return classData.getString("extensions", "");
  }

  public void setExtensionsInstalled(String s) {
    classData.setString("extensions", s);
    classData.save();
  }

  public boolean verifyExtensionsString(String s) {
    // Splitting on runs of spaces gives an empty first token when there is a leading space (" a b"
    // gives "", "a", "b"), hence the length check. An empty string yields one empty token and so
    // passes.
    for (String id : s.split(" +"))
      if (id.length() != 0 && !SnippetUtil.isSnippetID(id))
        return false;
    return true;
  }

  // standard database name

  public static String getDatabasesName() {
    String pwd = getDatabasePassword();
    // For example, a password of "x" gives "databases_x", and no password gives "databases".
    return pwd.isEmpty()? "databases" : "databases_" + pwd;
  }

}
