/*
 * Completes a single defect with a given build string and expects the run to succeed.
 */
package com.ralrerix.rally.tools.operations;

import org.junit.Assert;
import org.junit.Test;

public class CompleteDefectTest
{
	@Test
	public void testRun()
	{
		boolean success = new CompleteDefect("DE6203", "10.2.3333.4444").run();
		Assert.assertTrue(success);
	}
}
