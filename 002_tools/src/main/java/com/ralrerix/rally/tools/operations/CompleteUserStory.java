package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyConversationPost;
import com.ralrerix.rally.tools.rallyobjects.RallyUserStory;

import java.io.IOException;

/**
 * Command to complete a user story with the given formatted id.
 * Throws exception when the user story is not in ready and in-progress status.
 */
public class CompleteUserStory extends Operation
{
	public CompleteUserStory(String... arguments)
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
		
		RallyUserStory object = new RallyUserStory(formattedID);
		if (object.getScheduleState() != null && object.getScheduleState().equalsIgnoreCase("In-Progress"))
		{
			if (object.getReady())
			{
				// When update the user story, check all tasks on the user story are completed
				if (!object.areTasksDone())
				{
					try
					{
						new RallyConversationPost("Not all tasks on story " + formattedID + " are completed. We cannot move this story to Completed state", object._ref);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					throw new OperationException("Error during update user story " + formattedID + ".\n Cannot update a user story that has non-completed tasks");
				}
				object.setReady(false);
				object.setScheduleState("Completed");
				object.update();
				addOutput(object._ref);
				return true;
			}
			throw new OperationException("Error during update user story " + formattedID + ".\n Cannot update a user story that is not Ready");
		}
		throw new OperationException("Error during update user story " + formattedID + ".\n Cannot change ScheduleState from " + object.getScheduleState() + " to Completed");
	}
}
