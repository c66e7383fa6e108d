/*
 * Runs CompleteDefect, CompleteTask and CompleteUserStory on objects that fail their preconditions
 * and expects an OperationException naming the reason each time. The State or ScheduleState checks
 * afterward show that a refused operation leaves the object as it was.
 */
package com.ralrerix.rally.tools.operations;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

public class CompleteRefusalsTest {

	/**
	 * AssertionError from Assert.fail is not an OperationException, so an operation that runs
	 * without refusing fails the test with the reason in its message.
	 */
	private static void assertRefused(Operation operation, String reason) {
		try {
			operation.run();
			Assert.fail("not refused: " + reason);
		} catch (OperationException e) {
			Assert.assertTrue(e.getMessage(), e.getMessage().contains(reason));
		}
	}

	@Test
	public void testCompleteDefectRefusals() {
		String notReady = add("Defect", "FormattedID", "DE7001", "Name", "a", "State", "Open", "ScheduleState", "In-Progress", "Ready", false);
		add("Defect", "FormattedID", "DE7002", "Name", "b", "State", "Open", "ScheduleState", "Defined", "Ready", true);

		// Both Ready and In-Progress are needed: DE7001 lacks Ready, DE7002 lacks In-Progress, and
		// both get the same message.
		assertRefused(new CompleteDefect("DE7001", "9.1"), "not in Ready + In-Progress");
		assertRefused(new CompleteDefect("DE7002", "9.1"), "not in Ready + In-Progress");
		Assert.assertEquals("Open", attribute(notReady, "State"));
	}

	@Test
	public void testCompleteTaskRefusals() {
		add("Task", "FormattedID", "TA7001", "Name", "a", "State", "Defined", "Ready", true, "WorkProduct", "/defect/31000006345");
		String notReady = add("Task", "FormattedID", "TA7002", "Name", "b", "State", "In-Progress", "Ready", false, "WorkProduct", "/defect/31000006345");

		assertRefused(new CompleteTask("TA7001", "9.1"), "Cannot change State from Defined to Completed");
		assertRefused(new CompleteTask("TA7002", "9.1"), "Cannot update a task that is not Ready");
		Assert.assertEquals("In-Progress", attribute(notReady, "State"));
	}

	@Test
	public void testCompleteUserStoryRefusals() {
		add("HierarchicalRequirement", "FormattedID", "US7001", "Name", "a", "ScheduleState", "In-Progress", "Ready", false);
		add("HierarchicalRequirement", "FormattedID", "US7002", "Name", "b", "ScheduleState", "Defined", "Ready", true);
		String open = add("HierarchicalRequirement", "FormattedID", "US7003", "Name", "c", "ScheduleState", "In-Progress", "Ready", true);
		add("Task", "FormattedID", "TA7003", "Name", "c1", "State", "Completed", "WorkProduct", open);
		add("Task", "FormattedID", "TA7004", "Name", "c2", "State", "In-Progress", "WorkProduct", open);

		// Each story misses one condition: Ready, an In-Progress ScheduleState, or all tasks
		// Completed.
		assertRefused(new CompleteUserStory("US7001"), "Cannot update a user story that is not Ready");
		assertRefused(new CompleteUserStory("US7002"), "Cannot change ScheduleState from Defined to Completed");
		assertRefused(new CompleteUserStory("US7003"), "Cannot update a user story that has non-completed tasks");
		Assert.assertEquals("In-Progress", attribute(open, "ScheduleState"));
		// Refusing for open tasks also posts a conversation note on the story, which quotes the
		// number without its US prefix.
		Assert.assertEquals("Not all tasks on story 7003 are completed. We cannot move this story to Completed state",
				find("ConversationPost", "Artifact", open).get(0).get("Text").getAsString());
	}
}
