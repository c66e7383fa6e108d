/*
 * Moves one user story to Completed. The story must be In-Progress and Ready, and every one of its
 * tasks must be done. The story's _ref is recorded as an output before the checks run. If tasks
 * remain open, a note is posted to the story and an OperationException is thrown, so the batch
 * caller logs a failure.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyConversationPost;
import com.ralrerix.rally.tools.rallyobjects.RallyObjectNotFoundException;
import com.ralrerix.rally.tools.rallyobjects.RallyUserStory;

import java.io.IOException;

public class CompleteUserStory extends Operation {
	public CompleteUserStory(String... arguments) {
		super(arguments);
	}

	public boolean execute() {
		super.execute();

		String formattedID = getArg(0);

		if (formattedID == null) {
			System.err.println("ERROR: User Story formatted ID is not set!");
			return false;
		}

		// Non-digits are removed, so "US88" is looked up as "88".
		formattedID = formattedID.replaceAll("[^0-9]*", "");

		RallyUserStory object = new RallyUserStory(formattedID);

		if (object._ref == null) {
			throw new RallyObjectNotFoundException("Object with formatted ID "
					+ formattedID + " is not found");
		}

		addOutput(object._ref);

		if (object.getScheduleState() != null
				&& object.getScheduleState().equalsIgnoreCase("In-Progress")) {
			if (!object.getReady()) {
				throw new OperationException(" Error during update user story "
						+ formattedID
						+ ".\n  Cannot update a user story that is not Ready");
			}

			// When any task is unfinished, the explanatory post is attempted first. A failure to
			// post is printed, but the OperationException is still thrown.
			boolean bAllDone = object.areTasksDone();

			if (!bAllDone) {
				try {
					new RallyConversationPost(
							"Not all tasks on story "
									+ formattedID
									+ " are completed. We cannot move this story to Completed state",
							object._ref);
				} catch (IOException e) {
					e.printStackTrace();
				}

				throw new OperationException(
						" Error during update user story "
								+ formattedID
								+ ".\n  Cannot update a user story that has non-completed tasks");
			}

			// Ready is cleared and ScheduleState set to Completed, both in a single update call.
			object.setReady(false);
			object.setScheduleState("Completed");
			object.update();

			return true;
		} else {
			throw new OperationException(
					" Error during update user story " + formattedID
							+ ".\n  Cannot change ScheduleState from "
							+ object.getScheduleState() + " to Completed");
		}
	}
}
