/*
 * Fills COMMUNICATIONS and checks what TQMSConnector.main prints for issue 754296.
 */
package com.ralrerix.rally.tools.tqms.database;

import static com.ralrerix.rally.tools.TestSupport.printed;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.Test;

import com.ralrerix.rally.tools.TQMSTestDatabase;

public class TQMSConnectorTest {

	@Test
	public void testPrintsDescriptionOf754296() throws Exception {
		Connection con = TQMSTestDatabase.create();
		TQMSTestDatabase.execute(con, "INSERT INTO COMMUNICATIONS VALUES (2, 754296, 1, 'Steps', 'Open the report\r\nRefresh')",
				"INSERT INTO COMMUNICATIONS VALUES (1, 754296, 1, 'Summary', NULL)",
				"INSERT INTO COMMUNICATIONS VALUES (3, 754296, 3, 'A comment', NULL)",
				"INSERT INTO COMMUNICATIONS VALUES (4, 754297, 1, 'Another issue', NULL)");

		// Only the two rows of 754296 with 1 in the third column show up. Summary comes first
		// although its row is inserted second. The other row prints its last column, not the word
		// Steps, with its CRLF turned into a <br />.
		Assert.assertEquals("Summary<br />Open the report<br />Refresh<br />\n", printed(() -> TQMSConnector.main(new String[0])));
	}
}
