/*
 * Command-line check that connects to a MySQL blog database with a password from the mysql-pw
 * brain, reports success and closes. It also holds a helper that recreates the blogposts table.
 */
package rua.exp.rua16;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySQLConnectTest
{
  public static void main(String[] args) throws SQLException
  {
    String url = "jdbc:mysql://blogserver.example/blog";
    String user = "blog";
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

    conn.close();
  }

  private static void createTableBlogPosts(Connection conn)
      throws SQLException
  {
    // Dropping first lets the create below run even when the table already exists; its existing
    // rows are lost.
    conn.createStatement().execute("drop table if exists blogposts;");
    // Auto-increment post_id with a unique key, an 8-character date string, title and text, and a
    // published flag that defaults to 0.
    String s = "create table blogposts ("
        + "post_id int not null auto_increment,"
        + "post_date varchar(8) not null," + "post_title text not null ,"
        + "post_text text not null," + "post_published tinyint(1)"
        + " not null default 0," + "unique (post_id)" + ");";
    System.out.println(s);
    conn.prepareStatement(s).execute();
    System.out.println("... done");
  }
}
