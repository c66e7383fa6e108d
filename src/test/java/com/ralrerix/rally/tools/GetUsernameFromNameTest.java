/*
 * Feeds a sheet of display names to the job and checks the CSV it writes: each name with its
 * username, or an empty username when no user matches.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

public class GetUsernameFromNameTest {

	@Test
	public void testMapsNamesToUsernames() throws Exception {
		deleteFiles("data/MapUsernameToName.csv");

		GetUsernameFromName.main(new String[] { sheet("names.xls",
				new String[] { "Name" }, new String[] { "Jane Doe" }, new String[] { "Ghost Person" }) });

		Assert.assertEquals("Jane Doe,jdoe@example.com\nGhost Person,\n", fileText("data/MapUsernameToName.csv"));
	}
}
