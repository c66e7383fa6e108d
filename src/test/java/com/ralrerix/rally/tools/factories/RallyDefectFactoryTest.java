/*
 * Checks how RallyDefectFactory.create turns a one-row TQMS issue sheet into a RallyDefect. The
 * status picks State, ScheduleState, owner and release, some statuses are refused, and the action
 * priority sets Priority and PlanEstimate. Each issue starts from row() of
 * TQMS2RallyDefectConverterTest, is written to issue.xls under a fixed header row, read back with
 * jxl and wrapped in a TQMSIssue.
 */
package com.ralrerix.rally.tools.factories;

import static com.ralrerix.rally.tools.TQMS2RallyDefectConverterTest.row;
import static com.ralrerix.rally.tools.TestSupport.*;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ralrerix.rally.tools.TQMSTestDatabase;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;

public class RallyDefectFactoryTest {
	private static final String QE = "/user/27894806192", DEVELOPER = "/user/27894806200", DEV_LEAD = "/user/27894806201";
	private static final String POLARIS_RELEASE = "/release/29000000003";
	/**
	 * Ref of the John Smith user that setUp adds; several statuses and the fallback test expect it
	 * as owner.
	 */
	private static String owner;

	@BeforeClass
	public static void setUp() throws Exception {
		TQMSTestDatabase.create();
		owner = add("User", "UserName", "jsmith@example.com", "FirstName", "John", "LastName", "Smith");
	}

	private static TQMSIssue issue(String status) throws Exception {
		return issue(row("1", "", "", status));
	}

	private static TQMSIssue issue(String[] row) throws Exception {
		Sheet sheet = Workbook.getWorkbook(new File(sheet("issue.xls", row("ID", "", "", "Status"), row))).getSheet(0);
		return new TQMSIssue(sheet, 1, 2);
	}

	/**
	 * The status is the assertion message, so a failure names the table row that broke.
	 */
	private static void assertDefect(String status, String state, String scheduleState, String owner, String release) throws Exception {
		RallyDefect defect = RallyDefectFactory.create(issue(status));
		Assert.assertEquals(status, state, defect.getState());
		Assert.assertEquals(status, scheduleState, defect.getScheduleState());
		Assert.assertEquals(status, owner, defect.getOwner());
		Assert.assertEquals(status, release, defect.getReleaseRef());
	}

	@Test
	public void testStatusDecidesStatesAndOwner() throws Exception {
		assertDefect("TS Action Required", "Submitted", "Needs Define", QE, POLARIS_RELEASE);
		assertDefect("To Be Revd by PM", "Submitted", "Needs Define", owner, POLARIS_RELEASE);
		assertDefect("TBA", "Open", "Defined", DEV_LEAD, POLARIS_RELEASE);
		assertDefect("Assigned", "Open", "In-Progress", DEVELOPER, POLARIS_RELEASE);
		assertDefect("Ready to Test", "Fixed", "Completed", QE, POLARIS_RELEASE);
		assertDefect("Fix Confirmed", "Closed", "Accepted", QE, POLARIS_RELEASE);
		// Postponed is the only status here expected to give no release ref.
		assertDefect("Postponed", "Submitted", "Needs Define", owner, null);
	}

	@Test
	public void testOwnerFallsBackToOwnerThenDevLeadThenProjectOwner() throws Exception {
		Assert.assertEquals(owner, RallyDefectFactory.create(issue("New")).getOwner());

		// The same array is changed twice, so the last create sees both column 13 and column 27
		// replaced by the Nobody names.
		String[] noOwner = row("1", "", "", "New");
		noOwner[13] = "Nobody, Known";
		Assert.assertEquals(DEV_LEAD, RallyDefectFactory.create(issue(noOwner)).getOwner());

		noOwner[27] = "Nobody, Either";
		Assert.assertEquals("/user/27509051745", RallyDefectFactory.create(issue(noOwner)).getOwner());
	}

	@Test
	public void testUselessStatusesAreNotLoaded() throws Exception {
		for (String status : new String[] { "Action Complete", "Dormant", "Duplicate", "No Action", "Not an Issue", "Not Reproducible" }) {
			try {
				RallyDefectFactory.create(issue(status));
				// Assert.fail throws AssertionError, which the catch below does not take, so a
				// status that loads fails the test.
				Assert.fail(status + " was loaded");
			} catch (UselessTQMSIssueException e) {
				Assert.assertTrue(e.getMessage().endsWith("its status is:" + status));
			}
		}
	}

	@Test
	public void testActionPriorityGivesPriorityAndPlanEstimate() throws Exception {
		// PlanEstimate is 5 minus the action priority, so 1 gives 4.0. The priority names differ
		// from ActionPriorityMapping, which MappingTest expects to give High High for 1.
		String[][] expected = { { "1", "Resolve Immediately", "4.0" }, { "2", "High Attention", "3.0" }, { "3", "Normal", "2.0" }, { "4", "Low", "1.0" } };
		for (String[] e : expected) {
			String[] row = row("1", "", "", "Assigned");
			row[5] = e[0];
			RallyDefect defect = RallyDefectFactory.create(issue(row));
			Assert.assertEquals(e[1], defect.getPriority());
			Assert.assertEquals(Double.valueOf(e[2]), defect.getPlanEstimate());
		}
	}
}
