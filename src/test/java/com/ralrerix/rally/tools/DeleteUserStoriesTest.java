/*
 * Runs the story deletion job on a sheet of formatted ids and checks that both listed stories, one
 * seeded and one added here, are deleted, that the unlisted one survives and that both refs reach
 * the deletion record.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

public class DeleteUserStoriesTest {

	@Test
	public void testDeletesListedStories() throws Exception {
		String other = add("HierarchicalRequirement", "FormattedID", "US2400", "Name", "Old story");
		String kept = add("HierarchicalRequirement", "FormattedID", "US2500", "Name", "Kept story");
		// Cleared so the record read afterwards holds only this run's deletions.
		deleteFiles("data/DeleteDefectRecord.txt");

		DeleteUserStories.main(new String[] { sheet("stories.xls", new String[] { "ID" }, new String[] { "US2312" }, new String[] { "US2400" }) });

		Assert.assertNull(rally().get("/hierarchicalrequirement/31000002312"));
		Assert.assertNull(rally().get(other));
		Assert.assertNotNull(rally().get(kept));
		String record = fileText("data/DeleteDefectRecord.txt");
		Assert.assertTrue(record, record.contains("/hierarchicalrequirement/31000002312") && record.contains(other));
	}
}
