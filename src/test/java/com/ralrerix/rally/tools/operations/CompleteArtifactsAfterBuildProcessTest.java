/*
 * Runs the after-build completion with a build string and three comma-separated artifact IDs and
 * expects success.
 */
package com.ralrerix.rally.tools.operations;

import org.junit.Assert;
import org.junit.Test;

public class CompleteArtifactsAfterBuildProcessTest
{
	@Test
	public void testExecute()
	{
		boolean success = new CompleteArtifactsAfterBuildProcess("10.2.2001.2003", "DE6203,US2312,TA1424").run();
		Assert.assertTrue(success);
	}
}
