/*
 * Command-line entry point that reads the named arguments id, revision, comment, author, changes
 * and action, passes them to AddChangesetToArtifact, and reports the result of its run.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.AddChangesetToArtifact;
import com.ralrerix.rally.tools.utils.Args;

public class AddChangeSet {

	public static void main(String[] args) {
		Args arguments = new Args(args);

		String formattedID=arguments.getValue("id");
		String revision = arguments.getValue("revision");
		String comment = arguments.getValue("comment");
		String author = arguments.getValue("author");
		String changes = arguments.getValue("changes");
		String action = arguments.getValue("action");
			// The boolean from run() decides the message: false is printed to standard error, true
			// to standard output.
			boolean bSuccess = (new AddChangesetToArtifact(formattedID, revision, comment, author, changes, action)).run();
			if (!bSuccess)
				System.err.println("Operation Failed: update changeset to artifact "+formattedID + " failed");
			else
				System.out.println("Operation Succeeded: update changest in artifact "+formattedID);
	}

}
