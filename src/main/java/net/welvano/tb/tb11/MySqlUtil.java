/*
 * Opens the local MySQL connection and reads snippet text from tb_snippet by ID. loadSnippet
 * returns the text only for a public snippet or one whose author matches the user ID;
 * loadSnippet_unsafe skips that check. Both close their statement in a finally block, also when
 * the row is missing.
 */
package net.welvano.tb.tb11;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySqlUtil {
	/**
	 * Throws if the "mysql-pw" brain holds no password for this URL and user; the caller owns the
	 * returned connection.
	 */
	public static Connection connectToMySQL() throws SQLException {
		String url = "jdbc:mysql://localhost/ican";
		String user = "ican-local";
		String mysqlPW = MemoryDir.getBrain("mysql-pw").ask(url, TBUtils.additionalInfos("user", user));
		if (mysqlPW == null)
			throw new RuntimeException("No password given, please edit brain");
		System.out.println("Connecting to DB: " + url + " (as " + user + ")");
		Connection con = DriverManager.getConnection(url, user, mysqlPW);
		if (con.isClosed())
			throw new RuntimeException("Connection closed on startup");
		System.out.println("Successfully connected to MySQL server using TCP/IP!");
		return con;
	}

	/**
	 * The id is a long, so it enters the SQL as plain digits. A missing row and another author's
	 * private snippet throw SQLException with different messages.
	 */
	public static String loadSnippet(Connection con, long id, int userId) throws SQLException {
		ResultSet rs = con.createStatement().executeQuery("select sn_text, sn_public" +
				", sn_author from tb_snippet where sn_id=" + id);
		try {
			if (!rs.next())
				throw new SQLException("Snippet not found: #" + id);
			/** allow use for owner */
			if (rs.getBoolean("sn_public") || rs.getInt("sn_author") == userId)
				return rs.getString("sn_text");
			else
				throw new SQLException("Snippet not public for user " + userId + ": #" + id);
		} finally {
			rs.getStatement().close();
			rs.close();
		}
	}

	public static String loadSnippet_unsafe(Connection con, long id) throws SQLException {
		ResultSet rs = con.createStatement().executeQuery("select sn_text from tb_snippet where sn_id=" + id);
		try {
			if (!rs.next())
				throw new SQLException("Snippet not found: #" + id);
			return rs.getString("sn_text");
		} finally {
			rs.getStatement().close();
			rs.close();
		}
	}

}
