/*
 * Integration test that creates one change set linked to two defects and asserts that its create
 * call returns true.
 */
package com.ralrerix.rally.tools.rallyobjects.test;

import com.ralrerix.rally.tools.rallyobjects.RallyChangeSet;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallySCMRepository;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class RallyChangeSetTest {

	@Test
	public void testCreate() {
		
		// create a new ChangeSet instance
		RallyChangeSet changeset = new RallyChangeSet();
		try {
			changeset.Author = RallyUser.findUserByUserName("jdoe@example.com");
		} catch (IOException e) {
			// Here a failed user lookup fails the test at once instead of letting it continue with
			// no Author.
			Assert.fail("Exception thrown: " + e.getMessage());
		}
		changeset.CommitTimeStamp = TimeUtils.getCurrentDateTime();
		changeset.Name = "Test ChangeSet";
		changeset.Message = "This is a test message";
		changeset.SCMRepository = RallySCMRepository.getClearCase();
		changeset.Artifacts.add(new RallyDefect("DE6203"));
		changeset.Artifacts.add(new RallyDefect("DE6345"));
		changeset.Revision = "902"; 
		
		// Printed before create, so the field values appear in the output even when create then
		// fails.
		System.out.println(changeset);
		
		boolean success = changeset.create();
		
		Assert.assertTrue(success);
	}

 

}
