/*
 * Command-line check that opens a JDBC connection to a MySQL database and closes it again. The
 * password is asked of the mysql-pw brain, keyed by the URL with the user as extra info; a null
 * answer stops the program before any connection attempt.
 */
package rua.exp.rua16;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class DBTest
{
  public static void main(String[] args) throws SQLException
  {
    String url = "jdbc:mysql://db.example/sample_db";
    String user = "dbuser";
    String pw = MemoryDir.getBrain("mysql-pw").ask(url,
        TBUtils.additionalInfos("user", user));
    if (pw == null)
      throw new RuntimeException("No password given, please edit brain");

    System.out.println("Connecting to DB: " + url + " (as " + user + ")");
    Connection conn = DriverManager.getConnection(url, user, pw);
    if (conn.isClosed())
      throw new RuntimeException("Connection closed on startup");
    System.out
        .println("Successfully connected to MySQL server using TCP/IP!");

    // Reached only on success; any SQLException propagates out of main.
    conn.close();
  }
}
