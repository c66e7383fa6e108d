package com.ralrerix.rally.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An in-memory TQMS database (H2 in SQL Server mode) built from stubs/tqms.sql; tqms.url points at it.
 * Tests insert the rows they need through the connection it answers.
 */
public class TQMSTestDatabase {

	public static Connection create() throws SQLException {
		String url = "jdbc:h2:mem:tqms;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
		Connection con = DriverManager.getConnection(url);
		try (Statement stmt = con.createStatement()) {
			stmt.execute("RUNSCRIPT FROM '" + System.getProperty("tqms.schema") + "'");
		}
		System.setProperty("tqms.url", url + ";SCHEMA=DBO");
		return con;
	}
}
