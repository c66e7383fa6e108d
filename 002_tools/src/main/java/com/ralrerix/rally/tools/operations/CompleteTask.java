package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyTask;

/**
 * Command to complete a task with the given formatted id.
 * Throws exception when the task is not in ready and in-progress status.
 */
public class CompleteTask extends Operation
{
	public CompleteTask(String... arguments)
	{
		super(arguments);
	}
	
	@Override
	public boolean execute()
	{
		super.execute();
		
		String formattedID = getArg(0);
		
		if (formattedID == null)
		{
			System.err.println("ERROR: User Story formatted ID is not set!");
			return false;
		}
		
		RallyTask object = new RallyTask(formattedID);
		if (object.getState() != null && object.getState().equalsIgnoreCase("In-Progress"))
		{
			if (object.getReady() != null && object.getReady())
			{
				object.setState("Completed");
				object.setReady(false);
				object.update();
				addOutput(object._ref);
				return true;
			}
			
			System.out.println("Ready = " + object.getReady());
			throw new OperationException("Error during update task " + formattedID + ".\n Cannot update a task that is not Ready");
		}
		throw new OperationException("Error during update task " + formattedID + ".\n Cannot change State from " + object.getState() + " to Completed");
		
	}
}
