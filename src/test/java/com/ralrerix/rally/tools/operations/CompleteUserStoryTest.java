/*
 * Completes a single user story by its ID and expects the run to report success.
 */
package com.ralrerix.rally.tools.operations;

import org.junit.Assert;
import org.junit.Test;

public class CompleteUserStoryTest
{
	@Test
	public void testRun()
	{
		boolean success = new CompleteUserStory("US2312").run();
		Assert.assertTrue(success);
	}
}
