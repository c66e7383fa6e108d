/*
 * Tests tagging Rally defects from TQMS data: setUp builds the TQMS database with flagged and
 * unflagged issues plus the Rally defects linked through c_TQMSID, and each test runs the tagging,
 * then reads back the Tags collection and the record file.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AddTagToRallyDefectTest {
	/**
	 * Refs of the seeded tags that the assertions expect.
	 */
	private static final String STABILITY = "/tag/29000000004", PERFORMANCE = "/tag/29000000005", REGRESSION = "/tag/29000000006";
	private static String flagged, plain;

	@BeforeClass
	public static void setUp() throws Exception {
		Connection con = TQMSTestDatabase.create();
		// Issue 100 has regression 1 (Yes) and flag 1, issue 200 has regression 2 (No) and no
		// flag, and issue 300 has regression 2 and flag 2.
		TQMSTestDatabase.issue(con, 100, "Assigned", "Crash", 1, 1);
		TQMSTestDatabase.issue(con, 200, "Assigned", "Typo", 2);
		TQMSTestDatabase.issue(con, 300, "Assigned", "Slow", 2, 2);
		flagged = add("Defect", "FormattedID", "DE100", "Name", "Crash", "c_TQMSID", "100");
		plain = add("Defect", "FormattedID", "DE200", "Name", "Typo", "c_TQMSID", "200");
		deleteFiles("data/AddTagToRallyDefect.txt");
	}

	@Test
	public void testMainTagsEveryFlaggedDefect() throws Exception {
		// Issue 100 gets the stability and regression tags in that order; issue 200, with neither
		// a flag nor a regression, gets no tag and is not recorded.
		AddTagToRallyDefect.main(new String[0]);

		Assert.assertEquals(STABILITY + "," + REGRESSION, attribute(flagged, "Tags"));
		Assert.assertNull(attribute(plain, "Tags"));
		String record = fileText("data/AddTagToRallyDefect.txt");
		Assert.assertTrue(record, record.contains(",100,DE100,stability,Regression"));
		Assert.assertFalse(record, record.contains("200"));
	}

	@Test
	public void testTagsFromVersionFile() throws Exception {
		String performance = add("Defect", "FormattedID", "DE300", "Name", "Slow", "c_TQMSID", "300");

		// The version sheet names issue 300 in a cell such as "TQMS 300", and its flag 2 gives
		// only the performance tag; the row holding 200 leaves the plain defect untagged.
		new AddTagToRallyDefect().addTagFromTQMSVersionFile(sheet("versions.xls",
				new String[] { "TQMS ID" }, new String[] { "TQMS 300" }, new String[] { "200" }));

		Assert.assertEquals(PERFORMANCE, attribute(performance, "Tags"));
		Assert.assertNull(attribute(plain, "Tags"));
	}
}
