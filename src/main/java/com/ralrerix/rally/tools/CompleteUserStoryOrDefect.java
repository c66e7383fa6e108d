/*
 * Command-line entry point that marks a Rally work item done, choosing the operation by the prefix
 * of the -id value: a US item goes to CompleteUserStory with state Completed, and a DE item goes
 * to CompleteDefect with Fixed and Completed.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.CompleteDefect;
import com.ralrerix.rally.tools.operations.CompleteUserStory;
import com.ralrerix.rally.tools.operations.OperationException;
import com.ralrerix.rally.tools.utils.Args;

public class CompleteUserStoryOrDefect {

	public static void main(String[] args) {
		Args arguments = new Args(args);

		String formattedID=arguments.getValue("id");
        // This check comes before the prefix tests, because startsWith on a null ID would throw a
        // NullPointerException.
        if (formattedID==null){
        	throw new OperationException("No Formatted ID is provided. \nPlease use arguments -id <id>");
        }

        boolean bSuccess = false;
        
		// startsWith is case-sensitive, so an ID such as "us12" reaches the error branch.
		if (formattedID.startsWith("US")){
			bSuccess = (new CompleteUserStory(formattedID, "Completed")).run();
			if (bSuccess){

				System.out.println("Set User Story "+formattedID + " to Completed successfully");

			}
		} else if (formattedID.startsWith("DE")) {
			bSuccess = (new CompleteDefect(formattedID, "Fixed", "Completed")).run();
			if (bSuccess) {

				System.out.println("Set Defect "+formattedID + " to Fixed + Completed successfully");

			}
		} else { 
			throw new OperationException("ERROR: The formatted ID should start with DE or US.");
		}

		
        // Only the US and DE branches reach this point, and on success this line follows the
        // branch's own message.
        if (!bSuccess)
            System.err.println("Operation Failed: Set state of "+formattedID + " failed");
        else {
            System.out.println("Operation Succeeded");
        }
	}

}
