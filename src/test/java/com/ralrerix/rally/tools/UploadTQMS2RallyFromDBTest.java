/*
 * Drives UploadTQMS2RallyFromDB.main end to end with -action arguments and compares the last
 * printed line with true or false. setUp runs once for the class: it fills a TQMS test database
 * with two issues and adds a Defect and a ProjectPermission, so both tests share that data.
 * testInsert also checks the Defect an insert leaves behind and the permissions line written to
 * data/outputFile.txt.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonObject;

public class UploadTQMS2RallyFromDBTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Connection con = TQMSTestDatabase.create();
		TQMSTestDatabase.issue(con, 754296, "Assigned", "Totals are wrong after refresh", 2);
		TQMSTestDatabase.issue(con, 754297, "Duplicate", "Seen before", 2);
		add("Defect", "Name", "Loaded before", "c_TQMSID", "754100");
		add("ProjectPermission", "User", "/user/27894806200", "Project", "/project/27952656661", "Role", "Editor");
	}

	/**
	 * The greedy (?s).*\n removes everything up to and including the last newline of the trimmed
	 * output, so only the final line is compared. For example "Connecting\ntrue" gives "true";
	 * output without a newline is kept whole.
	 */
	private static String answer(String... args) throws Exception {
		return printed(() -> UploadTQMS2RallyFromDB.main(args)).trim().replaceAll("(?s).*\n", "");
	}

	@Test
	public void testValidations() throws Exception {
		// 754100 is the c_TQMSID of the Defect added in setUp, so it is the only ID expected to
		// validate.
		Assert.assertEquals("true", answer("-action", "validateID", "-id", "754100"));
		Assert.assertEquals("false", answer("-action", "validateID", "-id", "754101"));
		// setUp links /user/27894806200 to /project/27952656661 by an Editor permission, and other
		// tests expect those refs for Doe, Jane and Data Engine; that is the only owner and
		// project pair expected to give true.
		Assert.assertEquals("true", answer("-action", "validateOwner", "-owner", "Doe,Jane", "-project", "Data Engine"));
		Assert.assertEquals("false", answer("-action", "validateOwner", "-owner", "Doe,Jane", "-project", "Polaris"));
		Assert.assertEquals("true", answer("-action", "validateProject", "-project", "Polaris"));
		Assert.assertEquals("false", answer("-action", "validateProject", "-project", "Nowhere"));
		Assert.assertEquals("true", answer("-action", "validateRelease", "-project", "Polaris", "-release", "Polaris"));
		Assert.assertEquals("false", answer("-action", "validateRelease", "-project", "Polaris", "-release", "R2"));
	}

	@Test
	public void testInsert() throws Exception {
		sheet("data/DeveloperDevLeadRelation.xls", new String[] { "Dev Lead", "Developer" }, new String[0],
				new String[] { "Lead only" }, new String[] { "User, Test", "Doe, Jane" });
		// Deleting the file first stops text from an earlier run from satisfying the contains
		// check below.
		deleteFiles("data/outputFile.txt");
		Assert.assertEquals("true", answer("-action", "insert", "-id", "754296", "-owner", "User,Sample",
				"-project", "Data Engine", "-release", "Polaris"));
		JsonObject defect = find("Defect", "c_TQMSID", "754296").get(0);
		Assert.assertEquals("Totals are wrong after refresh", defect.get("Name").getAsString());
		Assert.assertEquals("Major Problem", defect.get("Severity").getAsString());
		Assert.assertEquals("High Attention", defect.get("Priority").getAsString());
		Assert.assertEquals("Open", defect.get("State").getAsString());
		Assert.assertEquals("/user/27894806192", defect.get("Owner").getAsString());
		Assert.assertEquals("/project/27952656661", defect.get("Project").getAsString());
		Assert.assertEquals("9.0.1", defect.get("FoundInBuild").getAsString());
		Assert.assertEquals("9.0.2", defect.get("VerifiedInBuild").getAsString());
		Assert.assertEquals("9.0.3", defect.get("FixedInBuild").getAsString());
		Assert.assertEquals("/user/27894806192", defect.get("SubmittedBy").getAsString());
		// The expected line holds the owner, then both names from the sheet row that fills both
		// columns, then Smith, John; the lead-only row does not appear.
		Assert.assertTrue(fileText("data/outputFile.txt").contains("permissions to User, Sample| User, Test | Doe, Jane|Smith, John"));

		// 754297 has status Duplicate, which RallyDefectFactoryTest expects to be refused, so the
		// insert answers false and leaves no Defect.
		Assert.assertEquals("false", answer("-action", "insert", "-id", "754297", "-owner", "User,Sample",
				"-project", "Data Engine", "-release", "Polaris"));
		Assert.assertTrue(find("Defect", "c_TQMSID", "754297").isEmpty());
	}
}
