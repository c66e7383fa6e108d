/*
 * Integration test that creates a change set for one defect and then a Change belonging to it,
 * asserting after each create call that it returned true.
 */
package com.ralrerix.rally.tools.rallyobjects.test;

import com.ralrerix.rally.tools.rallyobjects.RallyChange;
import com.ralrerix.rally.tools.rallyobjects.RallyChangeSet;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallySCMRepository;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class RallyChangeTest {

	@Test
	public void testCreate() {
		
		// create a new ChangeSet instance
		RallyChangeSet changeset = new RallyChangeSet();
		try {
			changeset.Author = RallyUser.findUserByUserName("jdoe@example.com");
		} catch (IOException e) {
			// A failed user lookup is only printed, and the test continues with Author unset.
			e.printStackTrace();
		}
		changeset.CommitTimeStamp = TimeUtils.getCurrentDateTime();
		changeset.Name = "Test ChangeSet";
		changeset.Message = "This is a test message";
		changeset.SCMRepository = RallySCMRepository.getClearCase();
		changeset.Artifacts.add(new RallyDefect("DE6203"));
		changeset.Revision = "2"; 
		changeset.Uri = "http://git.example/team/rallytool/tree/master/Rally"; 
		
		System.out.println(changeset);
		
		boolean success = changeset.create();
		
		// A failed assertion stops the test before a Change is created for a change set that was
		// not stored.
		Assert.assertTrue(success);
		
		//create a new Change instance
		RallyChange change = new RallyChange();
		change.Action = "-";
		// The Change holds the change set object created above, not an identifier copied from it.
		change.Changeset = changeset;
		change.Extension = "main@3";
		change.PathAndFilename = "\\rallytool\\Rally\\test\\com\\microstrategy\\rally\\tool\\rallyobjects\\test\\RallyChangeTest.java";
		
		success = change.create();
		
		Assert.assertTrue(success);
	}

 

}
