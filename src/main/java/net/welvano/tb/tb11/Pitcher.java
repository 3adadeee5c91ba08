/*
 * Pitches stored solution snippets against stored test-case snippets: for each allowed pair it
 * loads both texts from MySQL, runs them through PitcherCore, and records the outcome as a SOLVES
 * row in tb_relation and in the test case's sn_solution. pitch fixes a time window that runs from
 * the saved timestamp to the database's current time. It then makes two runs: changed test cases
 * against all solutions, then all test cases against changed solutions. Each run stamps sn_pitched
 * on every listed snippet, and the counters and start time kept on the instance feed printResults.
 * connect must come before pitch, since every query uses con.
 */
package net.welvano.tb.tb11;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

public class Pitcher {
  private Connection con;
  
  /**
   * Author ID written into every solve mark this class creates or updates.
   */
  private int pitcherUserID = 4;
  
  /**
   * Totals over both runs of pitch, printed by printResults.
   */
  private int numCreated, numUpdated, numRemoved;
  /**
   * Sum over runs of test-case count times solution count, so it also counts pairs that compatible
   * later skips.
   */
  private long combinations;
  
  /**
   * Set at construction, so the reported seconds include connecting and printing SQL.
   */
  long startTime = System.currentTimeMillis();
  
  public static void main(String[] args) throws SQLException, IOException {
    Pitcher pitcher = new Pitcher();
    pitcher.connect();
    // Only an exact first argument "-full" starts the window at 0; no argument, or any other one,
    // gives an incremental run.
    if (args.length == 0 || !args[0].equals("-full")) {
      pitcher.pitch(false);
    } else {
      pitcher.pitch(true);
    }
    pitcher.close();
    pitcher.printResults();
  }

  private void printResults() {
    System.out.println();
    System.out.println("Pitcher results");
    System.out.println("===============");
    System.out.println();
    System.out.println(StringUtil.n(combinations, "combination")+" tested. "+
      StringUtil.n(numCreated, "solve mark")+" created, "+numUpdated+" updated, "+numRemoved+" removed.");
    System.out.println(
      StringUtil.formatDouble((System.currentTimeMillis()-startTime)/1000d, 1)+" seconds.");
  }

  private void close() throws SQLException {
    if (con != null) con.close();
  }

  private void connect() throws SQLException {
    con = MySqlUtil.connectToMySQL();
  }

  /**
   * Two phases: new test cases vs. all solutions, then all test cases vs. new solutions.
   */
  private void pitch(boolean full) throws SQLException, IOException {
    // The database clock is read before the try, so the window's upper end and the sn_pitched
    // marks use one server-side time; if this query fails, the timestamp file is not rewritten.
    getTimeStamp();
    try {
      long stamp = 0;
      if (!full)
        stamp = Long.parseLong(FileUtil.loadTextFile("timestamp", "0"));
      System.out.println("Incremental time range: "+stamp+"-"+thisTimeStamp);
      // With stamp 1000 and thisTimeStamp 2000 this yields " and sn_modified between
      // from_unixtime(1000) and from_unixtime(2000)".
      String timestampClause = " and sn_modified between"+
        " from_unixtime("+stamp+") and from_unixtime("+thisTimeStamp+")";
      // Run 1 limits only the test cases to the window.
      pitchRun(timestampClause, "", true, true);
      // Run 2 limits only the solutions to the window.
      pitchRun("", timestampClause, true, true);
    } finally {
      // Saved even when a run throws, so the next incremental run starts from this run's upper
      // end.
      saveTimeStamp();
    }
  }

  private void saveTimeStamp() throws IOException {
    FileUtil.saveTextFile("timestamp", ""+thisTimeStamp);
  }

  /**
   * One snippet row as needed for pairing; toString gives only the ID so log lines read "#123".
   */
  static class ToPitch {
    ToPitch(long snippetID, int authorID, boolean isPublic) { 
      this.snippetID = snippetID;
      this.authorID = authorID;
      this.isPublic = isPublic;
    }

    long snippetID;
    int authorID;
    boolean isPublic;
    
    @Override
    public String toString() {
      return ""+snippetID;
    }

    public String fullToString() {
      return new Tree().add(snippetID)
        .add(authorID).add(isPublic).toString();
    }
  }
  private long thisTimeStamp;
  
  private void getTimeStamp() throws SQLException {
    // Seconds since the epoch per the database server, matching the from_unixtime calls built from
    // it.
    ResultSet rs = con.createStatement().executeQuery("select unix_timestamp(now())");
    rs.next();
    thisTimeStamp = rs.getLong(1);
  }

  private void pitchRun(String testCaseConstraint, String solutionConstraint,
    boolean markTestCases, boolean markSolutions) throws SQLException {
    List testCases = getTestCasesToPitch(testCaseConstraint);
    List solutions = getSolutionsToPitch(solutionConstraint);
    
    // The long cast keeps the product from wrapping: 50000 test cases times 50000 solutions is 2.5
    // billion, beyond int.
    long combinations = ((long)testCases.size()) * solutions.size();
    System.out.println(
      StringUtil.n(testCases.size(), "test case")+", "+
      StringUtil.n(solutions.size(), "solution")+" = "+
      StringUtil.n(combinations, "combination"));
    this.combinations += combinations;
    
    for (Iterator tcIt = testCases.iterator(); tcIt.hasNext(); ) {
      ToPitch testCase = (ToPitch) tcIt.next();
      for (Iterator solIt = solutions.iterator(); solIt.hasNext(); ) {
        ToPitch solution = (ToPitch) solIt.next();
        pitchPair(testCase, solution);
      }
    }
    // Every listed snippet is stamped, including those in pairs skipped by compatible or lost to
    // an exception.
    if (markTestCases) markPitched(testCases);
    if (markSolutions) markPitched(solutions);
  }
  
  private void markPitched(List list) throws SQLException {
    // Returning early avoids sending "in ()", which is not valid SQL.
    if (list.isEmpty()) return;
    List ids = new ArrayList();
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      ToPitch pitch = (ToPitch) it.next();
      ids.add(""+pitch.snippetID);
    }
    con.createStatement().executeUpdate(
      "update tb_snippet set sn_pitched=from_unixtime("+thisTimeStamp+") "+
      "where sn_id in ("+StringUtil.join(", ", ids)+")");
  }

  private void pitchPair(ToPitch testCase, ToPitch solution) {
    // Pairs of two private snippets by different authors are never run.
    if (!compatible(testCase, solution)) return;
    System.out.println(
      "Pitching #"+solution+" (solution) against #"+
      testCase+" (test case)...");
    try {
      ServerConnection serverConnection = new ServerConnection();
      // The see-all grant goes to the private side's author; when both are private, compatible has
      // already required one author, so the test case's ID serves.
      if (!testCase.isPublic)
        serverConnection.enableSeeAll(testCase.authorID);
      else if (!solution.isPublic)
        serverConnection.enableSeeAll(solution.authorID);
      // Solution text comes first and the test case acts as verifier.
      PitchResult result = new PitcherCore(serverConnection).verify(
          loadSnippet(solution.snippetID),
          loadSnippet(testCase.snippetID));
      if (result.verified) {
        System.out.println("  Verified!");
        markSolved(solution, testCase, true);
      } else {
        System.out.println("  Not verified.");
        markSolved(solution, testCase, false);
      }
    } catch (Throwable t) {
      t.printStackTrace();  // continue with next try
    }
  }
  
  private String loadSnippet(long snippetID) throws SQLException {
    return MySqlUtil.loadSnippet_unsafe(con, snippetID);
  }

  private boolean compatible(ToPitch first, ToPitch second) {
    // Example: a private test case by author 5 pairs with a public solution by anyone, or a
    // private one by author 5 only.
    if (first.isPublic || second.isPublic) return true; // nothing private involved => fine
    if (first.authorID == second.authorID) return true;
    else return false;
  }

  private void markSolved(ToPitch solution, ToPitch testCase, boolean verified) throws SQLException {
    String setClause = 
      "r_created=now(), r_modified=now(), r_title=\"Verified by Pitcher.\", "+
      "r_author="+pitcherUserID;
    String whereClause =
      "r_snippet1="+solution.snippetID+" and r_snippet2="+testCase.snippetID+
      " and r_type="+RelationTypes.SOLVES;
    // A pass makes this solution the test case's official one, replacing any earlier one.
    if (verified) {
      setOfficialSolution(testCase, solution.snippetID);
      // Update first; zero affected rows means no mark exists yet, so one is inserted and counted
      // as created.
      if (con.createStatement().executeUpdate(
        "update tb_relation set "+setClause+" where "+whereClause) == 0) {
        con.createStatement().executeUpdate(
          "insert tb_relation set "+setClause+", "+
          "r_snippet1="+solution.snippetID+", "+
          "r_snippet2="+testCase.snippetID+", "+
          "r_type="+RelationTypes.SOLVES);
        System.out.println("  Solve mark created.");
        ++numCreated;
      } else {
        System.out.println("  Solve mark updated.");
        ++numUpdated;
      }
    } else {
      // A failing solution clears the test case's official solution only if it is that solution.
      clearOfficialSolution(testCase, solution.snippetID);
      // Only an existing mark that is deleted counts as removed; a failure with no mark changes no
      // counter.
      if (con.createStatement().executeUpdate(
        "delete from tb_relation where "+whereClause) != 0) {
        System.out.println("  Solve mark removed.");
        ++numRemoved;
      }
    }
  }

  /**
   * @param officialSnippetID 0 for none
   */
  private void setOfficialSolution(ToPitch testCase, long officialSnippetID) throws SQLException {
    // Overwrites sn_solution whatever it held before.
    String statement =
      "update tb_snippet set sn_solution="+officialSnippetID+
      " where sn_id="+testCase.snippetID;
    System.out.println(statement);
    if (con.createStatement().executeUpdate(statement) != 0) {
      System.out.println(
        "  #"+officialSnippetID+" set as standard solution "+
        "for #"+testCase.snippetID+".");
    }
  }

  private void clearOfficialSolution(ToPitch testCase, long failedSnippetID) throws SQLException {
    PreparedStatement statement = con.prepareStatement(
      "update tb_snippet set sn_solution=0 where sn_id=? and sn_solution=?");
    statement.setLong(1, testCase.snippetID);
    statement.setLong(2, failedSnippetID);
    if (statement.executeUpdate() != 0) {
      System.out.println(
        "  #"+failedSnippetID+" no longer standard solution "+
        "for #"+testCase.snippetID+".");
    }
    statement.close();
  }

  private List getTestCasesToPitch(String constraint) throws SQLException {
    String testCaseStmt =
      "select sn_id, sn_author, sn_public from tb_snippet where sn_type=9"+
      constraint;
    System.out.println(testCaseStmt);
    ResultSet testCaseRS = con.createStatement().executeQuery(testCaseStmt);
    return getSnippetIDs(testCaseRS);
  }

  private List getSolutionsToPitch(String constraint) throws SQLException {
    String solutionStmt =
      "select sn_id, sn_author, sn_public from tb_snippet where sn_type in "+
      "(7, 8)"+
      constraint;
    System.out.println(solutionStmt);
    ResultSet solutionRS = con.createStatement().executeQuery(solutionStmt);
    return getSnippetIDs(solutionRS);
  }

  /**
   * Reads all rows into ToPitch objects and closes the result set, so callers get a plain list.
   */
  private List getSnippetIDs(ResultSet result) throws SQLException {
    List ids = new ArrayList();
    for (; result.next(); ) {
      long id = result.getLong("sn_id");
      int author = result.getInt("sn_author");
      boolean isPublic = result.getBoolean("sn_public");
      ids.add(new ToPitch(id, author, isPublic));
    }
    result.close();
    return ids;
  }
}
