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

	/** The schema, with one product, component, event, three builds and four people: Doe, Jane (1), Smith, John (2), User, Sample (3), User, Test (4). */
	public static Connection create() throws SQLException {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection closes,
		// so the tools' own connections see these rows.
		String url = "jdbc:h2:mem:tqms;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
		Connection con = DriverManager.getConnection(url);
		// Values are positional, so they must follow the column order of the script's tables.
		execute(con, "RUNSCRIPT FROM '" + System.getProperty("tqms.schema") + "'",
				"INSERT INTO Sys_Product VALUES (1, 'Analytics')",
				"INSERT INTO Sys_Components VALUES (1, 'Engine')",
				"INSERT INTO Sys_Feat_Sets VALUES (1, 'Core')",
				"INSERT INTO Sys_Event VALUES (1, 'Release 9')",
				"INSERT INTO Sys_Scopus_id VALUES (1, 'Doe, Jane'), (2, 'Smith, John'), (3, 'User, Sample'), (4, 'User, Test')",
				"INSERT INTO Sys_Builds VALUES (1, '9.0.1'), (2, '9.0.2'), (3, '9.0.3')",
				"INSERT INTO Sys_Issue_Type VALUES (1, 'Defect')",
				"INSERT INTO Sys_Severity VALUES (1, 'Crash'), (2, 'Major'), (3, 'Minor'), (4, 'Cosmetic')",
				"INSERT INTO sys_regression VALUES (1, 'Yes'), (2, 'No')",
				"INSERT INTO SAVED_FLAGS VALUES (1, 'Stability (Global)'), (2, 'Performance (Global)')");
		// SCHEMA=DBO only on the URL the tools use, so their table names resolve in schema DBO.
		System.setProperty("tqms.url", url + ";SCHEMA=DBO");
		return con;
	}

	/**
	 * An issue with that status: developer Doe, Jane; tester (QE) User, Test; owner Smith, John; finder
	 * User, Sample; builds found 9.0.1, tested 9.0.2, fixed 9.0.3; action priority 2, severity 2;
	 * regression 1 (Yes) or 2 (No); the given flags.
	 */
	public static void issue(Connection con, int id, String status, String shortDesc, int regressionId, int... flagIds)
			throws SQLException {
		// The issue id doubles as its Sys_Status id. Values are pasted in, so status and shortDesc
		// must not contain a single quote.
		execute(con, "INSERT INTO Sys_Status VALUES (" + id + ", 'Dev', '" + status + "', 'Open')",
				"INSERT INTO Bug_Log VALUES (" + id + ", '2', 1, 1, 1, NULL, " + id + ", 1, 1, 4, 2, 3, 1, 2, 3, 1, 2, "
						+ "'2026-01-05 10:00:00', '2026-02-01 10:00:00', NULL, '" + shortDesc + "', 'false', " + regressionId + ")");
		// Each flag id must exist in SAVED_FLAGS: 1 Stability, 2 Performance.
		for (int flagId : flagIds)
			execute(con, "INSERT INTO FLAGGED_ISSUES VALUES (" + id + ", " + flagId + ")");
	}

	/**
	 * One Statement for all of them, closed afterwards; the first failing statement stops the
	 * rest.
	 */
	public static void execute(Connection con, String... statements) throws SQLException {
		try (Statement stmt = con.createStatement()) {
			for (String sql : statements)
				stmt.execute(sql);
		}
	}
}
