/*
 * Moves one defect to the Fixed state. It records the defect's _ref as an output and sets the
 * FixedInBuild value, but only when the defect is Ready and its schedule state is In-Progress. A
 * defect whose _ref is null raises a not-found exception, and a defect in the wrong state raises
 * an OperationException.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyObjectNotFoundException;

public class CompleteDefect extends Operation {
	public CompleteDefect(String... arguments) {
		super(arguments);
	}

	public boolean execute() {
		super.execute();

		String formattedID = getArg(0);
		String buildNo = getArg(1);

		if (formattedID == null) {
			System.err.println("ERROR: Defect formatted ID is not set!");
			return false;
		}

		// Every non-digit is stripped, so "DE123" becomes "123" before the lookup.
		formattedID = formattedID.replaceAll("[^0-9]*", "");
		RallyDefect defect = new RallyDefect(formattedID);
		if (defect._ref == null) {
			throw new RallyObjectNotFoundException("Object with formatted ID "
					+ formattedID + " is not found");
		}

		addOutput(defect._ref);

		// The update requires both Ready and a schedule state of In-Progress (case ignored). Ready
		// is cleared, State set to Fixed and the build stored, all in one update call.
		if (defect.getReady() && defect.getScheduleState() != null
				&& defect.getScheduleState().equalsIgnoreCase("In-Progress")) {
			defect.setReady(false);
			defect.setState("Fixed");
			defect.setFixedInBuild(buildNo);
			defect.update();
			return true;

		} else {
			throw new OperationException(
					" Error during update defect "
							+ formattedID
							+ ".\n  Cannot update defect that is not in Ready + In-Progress");
		}
	}
}
