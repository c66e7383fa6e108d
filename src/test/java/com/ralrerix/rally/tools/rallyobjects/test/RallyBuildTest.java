/*
 * Integration test that, in sequence, creates a change set tied to one defect, then a Change
 * belonging to it, then a build listing it, asserting that each create call returns true.
 */
package com.ralrerix.rally.tools.rallyobjects.test;

import com.ralrerix.rally.tools.rallyobjects.RallyBuild;
import com.ralrerix.rally.tools.rallyobjects.RallyBuildDefinition;
import com.ralrerix.rally.tools.rallyobjects.RallyChange;
import com.ralrerix.rally.tools.rallyobjects.RallyChangeSet;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallySCMRepository;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class RallyBuildTest {

	@Test
	public void test() {
		
		//create a new change set
		RallyChangeSet changeset = new RallyChangeSet();
		try {
			// A failed user lookup only prints its stack trace, so the test goes on with Author
			// unset.
			changeset.Author = RallyUser.findUserByUserName("jdoe@example.com");
		} catch (IOException e) {
			e.printStackTrace();
		}
		changeset.CommitTimeStamp = TimeUtils.getCurrentDateTime();
		changeset.Name = "Test ChangeSet";
		changeset.Message = "This is a test message";
		changeset.SCMRepository = RallySCMRepository.getClearCase();
		changeset.Artifacts.add(new RallyDefect("DE6203"));
		changeset.Revision = "MergeRequst 127452";
		changeset.Uri = "https://mergerequests.example/Mergerequest/ViewMergeRequests/ViewMergeRequest.aspx?RequestID=127452";
		System.out.println(changeset);
		boolean success = changeset.create();
		// A failed assertion ends the test here, so no Change or build is created for a change set
		// that was not stored.
		Assert.assertTrue(success);
		
		//a child Change of the change set
		RallyChange change = new RallyChange();
		change.Action = "check-in";
		change.Base = "base";
		// The Change refers to the change set object itself rather than to values copied from it.
		change.Changeset = changeset;
		change.Extension = "java";
		change.PathAndFilename = "\\rallytool\\Rally\\test\\com\\microstrategy\\rally\\tool\\rallyobjects\\test\\RallyChangeTest.java";
		change.Uri = "http://git.example/team/rallytool/tree/master/Rally";
		success = change.create();
		Assert.assertTrue(success);
		
		//create a build containing the change set
		RallyBuild build = new RallyBuild();
		// The build definition comes from a RallyBuildDefinition helper, and the build lists the
		// same change set object created above.
		build.BuildDefinition = RallyBuildDefinition.getMyBuildDefinition();
		build.Changesets.add(changeset);
		build.Duration = 12.0;
		build.Number = "10.0001.0002";
		build.Message = "This is Jordan's Build";
		build.Start = TimeUtils.getCurrentDateTime();
		build.Status = "FAILURE";
		build.Uri = "https://builds.example/build/";
		success = build.create();
		Assert.assertTrue(success);
	}

}
