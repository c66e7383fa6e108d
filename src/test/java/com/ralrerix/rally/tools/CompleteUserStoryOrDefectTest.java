/*
 * Checks that completing by formatted id sets a story's ScheduleState to Completed and a defect's
 * State to Fixed, and that a task id is refused.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.attribute;

import org.junit.Assert;
import org.junit.Test;

import com.ralrerix.rally.tools.operations.OperationException;

public class CompleteUserStoryOrDefectTest {

	@Test
	public void testCompletesStoryAndDefect() {
		CompleteUserStoryOrDefect.main(new String[] { "-id", "US2312" });
		CompleteUserStoryOrDefect.main(new String[] { "-id", "DE6345" });

		Assert.assertEquals("Completed", attribute("/hierarchicalrequirement/31000002312", "ScheduleState"));
		Assert.assertEquals("Fixed", attribute("/defect/31000006345", "State"));
	}

	/**
	 * A TA id names a task, which the job rejects with OperationException.
	 */
	@Test(expected = OperationException.class)
	public void testRefusesOtherArtifacts() {
		CompleteUserStoryOrDefect.main(new String[] { "-id", "TA1424" });
	}
}
