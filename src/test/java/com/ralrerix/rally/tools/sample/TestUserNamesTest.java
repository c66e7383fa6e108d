/*
 * Adds a John Smith user and checks the lines TestUserNames.main prints: his new ref, a known ref
 * for Doe, Jane, and an empty ref for the Unknown name.
 */
package com.ralrerix.rally.tools.sample;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

public class TestUserNamesTest {

	@Test
	public void testPrintsRefOfEachName() throws Exception {
		String smith = add("User", "UserName", "jsmith@example.com", "FirstName", "John", "LastName", "Smith");

		String out = printed(() -> TestUserNames.main(new String[0]));

		Assert.assertTrue(out, out.contains("User:Smith,John, has ref: " + smith + "\n"));
		Assert.assertTrue(out, out.contains("User:Doe,Jane, has ref: /user/27894806200\n"));
		Assert.assertTrue(out, out.contains("User:Unknown, Unknown, has ref: \n"));
	}
}
