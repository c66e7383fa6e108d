/*
 * Tests converting a TQMS issue sheet into Rally defects: rows sharing an id merge into one
 * defect, a row with status Duplicate is skipped with an error line, and a short row still
 * converts.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class TQMS2RallyDefectConverterTest {

	/** A sheet row of 28 cells: id, TS case, TS priority, status; owner Smith, John, developer Doe, Jane, QE User, Sample, dev lead User, Test. */
	public static String[] row(String id, String tsCase, String tsPriority, String status) {
		// The status sits at index 11, after the id, a blank cell, the description, the TS case
		// and the TS priority at indices 0 to 4, followed by the other fields.
		return new String[] { id, "", "Totals are wrong", tsCase, tsPriority, "3", "9.0.3", "9.0.1", "9.0.2", "Engine", "Dev",
				status, "", "Smith, John", "Doe, Jane", "Release 9", "Totals", "Core", "User, Test", "2026-01-05", "2026-02-01",
				"", "Analytics", "User, Sample", "2", "Open", "", "User, Test" };
	}

	@Test
	public void testConvertsEachIssueOnce() throws Exception {
		// create sets tqms.url, so the converter reads this fresh in-memory database.
		TQMSTestDatabase.create();
		deleteFiles("data/AddDefectRecord.txt", "data/errorsFile.txt");

		// Issue 500 appears twice, with cases C1 and C2 and priorities Critic and High; the row
		// for 502 is cut to 26 cells, which drops the last two.
		TQMS2RallyDefectConverter.main(new String[] { sheet("issues.xls", row("ID", "TS Cases", "TS Priority", "Status"),
				row("500", "C1", "Critic", "Assigned"), row("500", "C2", "High", "Assigned"), row("501", "C3", "Low", "Duplicate"),
				Arrays.copyOf(row("502", "C4", "Low", "Assigned"), 26)) });

		List<JsonObject> defects = find("Defect", "c_TQMSID", "500");
		Assert.assertEquals(1, defects.size());
		JsonObject defect = defects.get(0);
		// The two merged rows for issue 500 must give a pain index of 6.75, and their TS cases are
		// joined with a comma.
		Assert.assertEquals(6.75, defect.get("c_PainIndex").getAsDouble(), 0);
		Assert.assertEquals("C1,C2", defect.get("c_TSCases").getAsString());
		// The owner named in the row resolves to a seeded user ref.
		Assert.assertEquals("/user/27894806200", defect.get("Owner").getAsString());
		// An Assigned issue is expected to become ScheduleState In-Progress.
		Assert.assertEquals("In-Progress", defect.get("ScheduleState").getAsString());
		Assert.assertTrue(find("Defect", "c_TQMSID", "501").isEmpty());
		Assert.assertTrue(fileText("data/errorsFile.txt").contains("Issue :501 is useless and not loaded to Rally because its status is:Duplicate"));
		Assert.assertTrue(fileText("data/AddDefectRecord.txt").contains("/defect/" + defect.get("ObjectID").getAsString()));
		// Issue 502 still converts even though its row lacks the last two cells.
		Assert.assertEquals("C4", find("Defect", "c_TQMSID", "502").get(0).get("c_TSCases").getAsString());
	}
}
