/*
 * Records a source-control check-in against one or more artifacts by creating one changeset and
 * then one change per touched path. Positional arguments are, in order, comma-separated artifact
 * IDs, revision, check-in comment, author, changelist and optional action. The comment and the
 * changelist may each be a path to an existing file, whose contents are used instead. Execution
 * stops and returns false on the first failed create.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyArtifact;
import com.ralrerix.rally.tools.rallyobjects.RallyChange;
import com.ralrerix.rally.tools.rallyobjects.RallyChangeSet;
import com.ralrerix.rally.tools.rallyobjects.RallySCMRepository;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.utils.FileUtils;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.File;
import java.io.IOException;

public class AddChangesetToArtifact extends Operation
{
	public AddChangesetToArtifact(String... arguments)
	{
		super(arguments);
	}
	
	@Override
	public boolean execute()
	{
		super.execute();
		
		String formattedIDs = getArg(0);
		String revisionID = getArg(1);
		String checkInComment = getArg(2);
		String author = getArg(3);
		String changelist = getArg(4);
		String action = getArg(5);
		
		if (formattedIDs == null)
		{
			System.err.println("ERROR: Artifact formatted ID cannot be NULL!");
			return false;
		}
		if (changelist == null)
		{
			System.err.println("ERROR: Changes cannot be NULL!");
			return false;
		}
		
		// Get ClearCase VC
		RallySCMRepository clearcase = RallySCMRepository.getClearCase();
		
		// Create Changeset
		RallyChangeSet changeset = new RallyChangeSet();
		try
		{
			// If the author lookup throws IOException, the trace is printed and the changeset is
			// still created without an author.
			changeset.Author = RallyUser.findUserByUserName(RallyUser.getUserNameFromCorpAccount(author));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		changeset.CommitTimeStamp = TimeUtils.getCurrentDateTime();
		changeset.Name = "ClearCase change #" + revisionID;
		changeset.SCMRepository = clearcase;
		File checkInCommentFile = new File(checkInComment);
		if (checkInCommentFile.exists())
		{
			changeset.Message = FileUtils.read(checkInComment);
		}
		else
		{
			changeset.Message = checkInComment;
		}
		
		for (String formattedID : formattedIDs.split(","))
		{
			// Spaces inside an ID are removed too, so " DE 6203" becomes "DE6203".
			formattedID = formattedID.trim().replace(" ", "");
			changeset.Artifacts.add(new RallyArtifact(formattedID));
		}
		changeset.Revision = revisionID;
		System.out.println(changeset);
		boolean success = changeset.create();
		if (success)
		{
			System.out.println("Add changeset " + changeset._ref + " to artifact " + formattedIDs + " successfully");
			
			File changelistFile = new File(changelist);
			String[] changesArray = null;
			// A changelist file holds one path per line, while an inline changelist uses commas,
			// e.g. "a.js,b.java" yields two changes.
			if (changelistFile.exists())
			{
				changelist = FileUtils.read(changelist);
				changesArray = changelist.split("\n");
			}
			else
			{
				changesArray = changelist.split(",");
			}
			
			// Create Changes
			for (String strChangeFilePath : changesArray)
			{
				RallyChange change = new RallyChange();
				// Each change points to the changeset created above, so the changeset must already
				// exist before any change is created.
				change.Changeset = changeset;
				
				// A null or empty action falls back to "-".
				if ((action != null) && (action.length() > 0))
				{
					change.Action = action;
				}
				else
				{
					change.Action = "-";
				}
				change.PathAndFilename = strChangeFilePath;
				success = change.create();
				if (!success)
				{
					System.out.println("Fail to add change " + change.PathAndFilename);
					// Changes created before this failure, and the changeset, are not removed
					// here.
					return false;
				}
				
			}
			
			return true;
		}
		else
		{
			System.out.println("Fail to add changeset to artifact " + formattedIDs);
			return false;
		}
	}
}
