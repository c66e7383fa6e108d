/*
 * Completes one In-Progress, Ready task. Its State becomes Completed and Ready is cleared. If the
 * task's work product is a Ready defect, that defect is marked Fixed in the given build. The
 * loaded task is kept in a field so the batch caller can reach its work product after run returns.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyObjectNotFoundException;
import com.ralrerix.rally.tools.rallyobjects.RallySchedulableArtifact;
import com.ralrerix.rally.tools.rallyobjects.RallyTask;

import java.io.IOException;

public class CompleteTask extends Operation {
	/**
	 * This field is set by execute and read through getTask. It stays null until execute runs.
	 */
	RallyTask task;

	public CompleteTask(String... arguments) {
		super(arguments);
	}

	public boolean execute() {
		super.execute();

		String formattedID = getArg(0);
		String buildNo = getArg(1);

		if (formattedID == null) {
			System.err.println("ERROR: User Story formatted ID is not set!");
			return false;
		}

		// The ID is reduced to its digits, so "TA45" becomes "45".
		task = new RallyTask(formattedID.replaceAll("[^0-9]*", ""));

		if (task._ref == null) {
			throw new RallyObjectNotFoundException("Object with formatted ID "
					+ formattedID + " is not found");
		}

		addOutput(task._ref);

		// The state must be In-Progress (case ignored) and Ready must be true. Any other
		// combination throws an OperationException.
		if (task.getState() != null
				&& task.getState().equalsIgnoreCase("In-Progress")) {
			if (task.getReady() != null && task.getReady()) {
				task.setState("Completed");
				task.setReady(false);
				task.update();

				// The task update has already been saved by this point. An IOException while
				// loading or updating the work product still throws, so the caller counts the task
				// as failed.
				try {

					RallySchedulableArtifact workProduct = task
							.getWorkProduct();

					// Only a defect work product is changed here, and only when it is Ready.
					if (workProduct instanceof RallyDefect) {
						RallyDefect defect = (RallyDefect) workProduct;

						if (defect.getReady()) {
							defect.setState("Fixed");
							defect.setFixedInBuild(buildNo);
							defect.setReady(false);
							defect.update();
						}
					}

				}
				catch (IOException e) {
					throw new OperationException(
							" Error during update task "
									+ formattedID
									+ ".\n  Cannot find work product. Or cannot add discussion to the work product.");
				}

				return true;
			} else {
				System.out.println("Ready = " + task.getReady());
				throw new OperationException(
						" Error during update task " + formattedID
								+ ".\n  Cannot update a task that is not Ready");
			}
		} else {
			throw new OperationException(
					" Error during update task " + formattedID
							+ ".\n  Cannot change State from "
							+ task.getState() + " to Completed");
		}
	}

	public RallyTask getTask() {
		return task;
	}
}
