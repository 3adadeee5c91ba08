/*
 * Runs Pitcher, ServerConnection and the /calc handler against a real local database. Before each
 * test, MemoryDir points at a temporary folder, the "mysql-pw" brain learns the database password,
 * and a connection is opened. Tests insert snippet rows through insertSnippet, which records their
 * IDs. After each test, those rows and their relations are deleted, the connection is closed, and
 * a "timestamp" file created during the test is removed. The helpers prepare, update and count
 * share the one connection and bind parameters in order.
 */
package net.welvano.tb.tb11;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetTypes;
import net.welvano.tb.tb01.crispengine.solving.Example;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

/**
 * Needs the local MariaDB database "ican" with user ican-local, password ican-test and
 * schema.sql loaded, as .ci/run sets it up (see README).
 */
public class PitcherTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Opened in setUp and used by every helper.
   */
  private Connection con;
  private File stamp = new File("timestamp");
  /**
   * Read when JUnit builds the instance for a test, i.e. before the test runs, so tearDown deletes
   * only a file the test created.
   */
  private boolean hadStamp = stamp.exists();
  /**
   * IDs of the rows inserted by the current test, used by tearDown for cleanup.
   */
  private List<Long> inserted = new ArrayList<Long>();

  @Before
  public void setUp() throws Exception {
    // Must come before getBrain, so the brain lives in the temporary folder.
    MemoryDir.setFixedDir(tmp.getRoot().getPath());
    Example password = new Example("jdbc:mysql://localhost/ican", "ican-test");
    password.additionalInfo.put("user", "ican-local");
    // The input is the database URL with "user" info, and the output is the password; this is the
    // same question shape that BrainTest asks.
    MemoryDir.getBrain("mysql-pw").addExample(password);
    con = MySqlUtil.connectToMySQL();
  }

  @After
  public void tearDown() throws Exception {
    for (long id : inserted) {
      // Relations are removed first, whether they point at the snippet as first or second snippet,
      // and then the snippet row.
      update("delete from tb_relation where r_snippet1=? or r_snippet2=?", id, id);
      update("delete from tb_snippet where sn_id=?", id);
    }
    con.close();
    if (!hadStamp) stamp.delete();
    MemoryDir.setFixedDir(null);
  }

  /** A failing solution pitched after a passing one leaves the passing one official. */
  @Test
  public void fullRunMarksPassingSolutionOnly() throws Exception {
    // The test case calls solution('abc') and expects 'cba'.
    long testCase = insertSnippet("return solution('abc') == 'cba'", SnippetTypes.SN_LUA_TESTCASE, true, 1);
    // Reversing the input turns 'abc' into 'cba', so this one passes.
    long passing = insertSnippet("return string.reverse(input)", SnippetTypes.SN_LUA, true, 1);
    // Returning s unchanged gives 'abc', not 'cba', so this one fails; its author differs from the
    // other two.
    long failing = insertSnippet("function solution(s) return s end", SnippetTypes.SN_LUA_CHATBOT, true, 2);
    Pitcher.main(new String[] {"-full"});
    // Exactly one SOLVES relation from the passing snippet to the test case.
    assertEquals(1, count("select count(*) from tb_relation where r_snippet1=? and r_snippet2=? and r_type=?",
        passing, testCase, RelationTypes.SOLVES));
    assertEquals(0, count("select count(*) from tb_relation where r_snippet1=?", failing));
    // count reads the first column as a long, so it also returns the stored solution ID.
    assertEquals(passing, count("select sn_solution from tb_snippet where sn_id=?", testCase));
  }

  /** Each enableSeeAll loads private snippets through the database, all over one connection. */
  @Test
  public void seeAllSharesOneConnection() throws Exception {
    // Not public; author 3 is the user number later passed to enableSeeAll.
    long snippet = insertSnippet("return 42", SnippetTypes.SN_LUA, false, 3);
    // Counts the server connections of the test's database user.
    String connections = "select count(*) from information_schema.processlist where user='ican-local'";
    long before = count(connections);
    for (int i = 0; i < 3; i++) {
      ServerConnection serverConnection = new ServerConnection();
      serverConnection.enableSeeAll(3);
      assertEquals("return 42", serverConnection.loadSnippet(snippet));
    }
    assertEquals(before + 1, count(connections)); // the one shared connection
  }

  /** /calc gives the request no user's rights: a userid in it does not open that user's private snippet. */
  @Test
  public void calcRunsNoPrivateSnippetForARequestUserID() throws Exception {
    long snippet = insertSnippet("return 42", SnippetTypes.SN_LUA, false, 3);
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/calc", new SafeHttpHandler(new CalcHandler(), new AutoRestart()));
    server.start();
    try {
      // userid=3 is the author of the private snippet.
      URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/calc?cmd=" + snippet + "&userid=3");
      // Status 500 means the request failed instead of running the private snippet.
      assertEquals(500, ((HttpURLConnection) url.openConnection()).getResponseCode());
    } finally {
      server.stop(0);
    }
  }

  private long insertSnippet(String text, int type, boolean isPublic, int author) throws Exception {
    // Generated keys are requested so the new row's ID can be read back.
    PreparedStatement statement = con.prepareStatement("insert tb_snippet set sn_text=?, sn_type=?, sn_public=?, sn_author=?",
        Statement.RETURN_GENERATED_KEYS);
    statement.setString(1, text);
    statement.setInt(2, type);
    statement.setBoolean(3, isPublic);
    statement.setInt(4, author);
    statement.executeUpdate();
    ResultSet keys = statement.getGeneratedKeys();
    keys.next();
    // Recorded before returning, so tearDown removes the row even if the test fails later.
    inserted.add(keys.getLong(1));
    return keys.getLong(1);
  }

  private PreparedStatement prepare(String sql, Object... params) throws Exception {
    PreparedStatement statement = con.prepareStatement(sql);
    // JDBC parameters count from 1.
    for (int i = 0; i < params.length; i++)
      statement.setObject(i + 1, params[i]);
    return statement;
  }

  private void update(String sql, Object... params) throws Exception {
    prepare(sql, params).executeUpdate();
  }

  /**
   * Returns the first column of the first row, so the query must yield at least one row.
   */
  private long count(String query, Object... params) throws Exception {
    ResultSet rs = prepare(query, params).executeQuery();
    rs.next();
    return rs.getLong(1);
  }
}
