package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyConversationPost;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;

import java.io.IOException;

/**
 * Command to complete a defect with the given formatted id.
 * Throws exception when the defect is not in fixed + in-progress status.
 */
public class CompleteDefect extends Operation
{
	public CompleteDefect(String... arguments)
	{
		super(arguments);
	}
	
	@Override
	public boolean execute()
	{
		super.execute();
		
		String formattedID = getArg(0);
		String lstrBuildNo = getArg(1);
		
		if (formattedID == null)
		{
			System.err.println("ERROR: Defect formatted ID is not set!");
			return false;
		}
		
		RallyDefect defect = new RallyDefect(formattedID);
		if (defect.getState() != null && defect.getState().equalsIgnoreCase("Fixed") && defect.getScheduleState() != null && defect.getScheduleState().equalsIgnoreCase("In-Progress"))
		{
			
			// When update the defect, check all tasks on the defect is completed
			if (!defect.areTasksDone())
			{
				try
				{
					new RallyConversationPost("Not all tasks on defect " + formattedID + " are completed. We cannot move this defect to Completed state", defect._ref);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				throw new OperationException("Error during update defect " + formattedID + ".\n Cannot update a defect that has non-completed tasks");
			}
			
			defect.setScheduleState("Completed");
			
			defect.setFixedInBuild(lstrBuildNo);
			
			defect.update();
			
			addOutput(defect._ref);
			return true;
		}
		throw new OperationException("Error during update defect " + formattedID + ".\n Cannot complete ScheduleState that is not in Fixed + In-Progress");
	}
}
