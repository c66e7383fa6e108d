/*
 * Pins the lookups of SeverityMapping, StatusMapping and ActionPriorityMapping, the TS pain index,
 * and UserMapping's matching of names to Rally users.
 */
package com.ralrerix.rally.tools.tqms.mapping;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

import com.ralrerix.rally.tools.tqms.TSHelper;

public class MappingTest {

	@Test
	public void testSeverityMapping() {
		Assert.assertEquals("Crash/Data Loss", SeverityMapping.getServirty("1"));
		Assert.assertEquals("Major Problem", SeverityMapping.getServirty("2"));
		Assert.assertEquals("Minor Problem", SeverityMapping.getServirty("3"));
		Assert.assertEquals("Cosmetic", SeverityMapping.getServirty("4"));
		// Codes outside 1 to 4, and null, give null.
		Assert.assertNull(SeverityMapping.getServirty("5"));
		Assert.assertNull(SeverityMapping.getServirty(null));
	}

	@Test
	public void testStatusMapping() {
		Assert.assertEquals("Open", StatusMapping.getState("Assigned"));
		Assert.assertEquals("Fixed", StatusMapping.getState("Ready to Test"));
		Assert.assertEquals("Closed", StatusMapping.getState("Fix Confirmed"));
		Assert.assertEquals("Submitted", StatusMapping.getState("To Be Assigned"));
	}

	@Test
	public void testActionPriorityMapping() {
		Assert.assertEquals("High High", ActionPriorityMapping.getPriority("1"));
		Assert.assertEquals("High", ActionPriorityMapping.getPriority("2"));
		Assert.assertEquals("Medium", ActionPriorityMapping.getPriority("3"));
		Assert.assertEquals("Low", ActionPriorityMapping.getPriority("4"));
		Assert.assertNull(ActionPriorityMapping.getPriority("0"));
	}

	@Test
	public void testPainIndexAddsTheWeightOfEachTSPriority() {
		// Critic, Very H, high, Medium and Low weigh 5, 3, 1.75, 1 and 0.5, so the list sums to
		// 11.25, with no tolerance allowed.
		Assert.assertEquals(5 + 3 + 1.75 + 1 + 0.5, TSHelper.getPainIndex("Critic,Very H,high,Medium,Low"), 0);
	}

	@Test
	public void testUserNameMatching() throws Exception {
		String tom = add("User", "UserName", "tgreen@example.com", "FirstName", "Tom", "LastName", "Green");
		add("User", "UserName", "staylor@example.com", "FirstName", "Sam", "LastName", "Taylor");
		// Tom Greenberg shares the first name and a surname prefix with Tom Green, so the lookup
		// below must still pick Tom Green.
		add("User", "UserName", "tgreenberg@example.com", "FirstName", "Tom", "LastName", "Greenberg");
		deleteFiles("data/errorsFile.txt");

		// The parenthesised nickname is expected to be ignored, while the INACTIVE- prefix gives
		// no ref even though Sam Taylor exists.
		Assert.assertEquals(tom, UserMapping.getUserRef("Green, Tom (Tommy)"));
		Assert.assertEquals("", UserMapping.getUserRef("INACTIVE-Taylor,Sam"));
		Assert.assertEquals("", UserMapping.getUserRef("Cher"));
		// A name without a comma gives an empty ref and a note in data/errorsFile.txt; the file is
		// deleted beforehand so only this run's note counts.
		Assert.assertTrue(fileText("data/errorsFile.txt").contains("User: Cher has no comma in its name."));
	}
}
