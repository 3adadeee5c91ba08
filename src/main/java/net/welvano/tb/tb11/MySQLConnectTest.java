/*
 * Connects to the local MySQL database in the URL, with the password looked up from the "mysql-pw"
 * brain, then prints the ID of every public snippet.
 */
package net.welvano.tb.tb11;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySQLConnectTest {
	public static void main(String[] args) throws SQLException {
		String url = "jdbc:mysql://localhost/ican";
		String user = "ican-local";

		// The brain is asked with the URL plus the user name as extra info; a null answer stops
		// the run before any connection attempt.
		String mysqlPW = MemoryDir.getBrain("mysql-pw").ask(url, TBUtils.additionalInfos("user", user));
		if (mysqlPW == null)
			throw new RuntimeException("No password given, please edit brain");

		System.out.println("Connecting to DB: " + url + " (as " + user + ")");
		Connection con = DriverManager.getConnection(url, user, mysqlPW);
		if (con.isClosed())
			throw new RuntimeException("Connection closed on startup");

		System.out.println("Successfully connected to MySQL server using TCP/IP!");

		listSnippetIDs(con);
		con.close();
	}

	private static void listSnippetIDs(Connection con) throws SQLException {
		// Only rows with sn_public=1 are printed.
		ResultSet rs = con.createStatement().executeQuery("select sn_id from tb_snippet where sn_public=1");
		while (rs.next()) {
			long snippetId = rs.getLong(1);
			System.out.println("Snippet ID: " + snippetId);
		}
	}
}
