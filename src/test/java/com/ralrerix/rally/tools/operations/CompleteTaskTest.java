/*
 * Completes a single task with the given state argument and expects a successful run.
 */
package com.ralrerix.rally.tools.operations;

import org.junit.Assert;
import org.junit.Test;

public class CompleteTaskTest
{
	@Test
	public void test()
	{
		boolean success = new CompleteTask("TA1424", "Completed").run();
		Assert.assertTrue(success);		
	}
}
