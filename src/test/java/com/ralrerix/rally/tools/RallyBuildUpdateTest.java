/*
 * Runs the build update with an ids file, a log path and a changeset ref, then checks the artifact
 * states, the log lines and the Build object that gets created.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.io.FileWriter;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class RallyBuildUpdateTest {

	@Test
	public void testCompletesArtifactsAndRecordsTheBuild() throws Exception {
		String changeset = add("Changeset", "Name", "cs 1", "Revision", "101");
		try (FileWriter ids = new FileWriter("ids.txt")) {
			// The first line is the build number; the following lines are artifact ids, one defect
			// and one story.
			ids.write("9.9.1\nDE6203\nUS2312\n");
		}

		RallyBuildUpdate.main(new String[] { "-ids", "ids.txt", "-log", "build.log", "-changesets", changeset });

		// The defect becomes Fixed, and FixedInBuild takes the build number from the first line of
		// the ids file.
		Assert.assertEquals("Fixed", attribute("/defect/31000006203", "State"));
		Assert.assertEquals("9.9.1", attribute("/defect/31000006203", "FixedInBuild"));
		Assert.assertEquals("Completed", attribute("/hierarchicalrequirement/31000002312", "ScheduleState"));
		String log = fileText("build.log");
		Assert.assertTrue(log, log.contains("Defect id: DE6203 - Updated Build Fixed to 9.9.1"));
		Assert.assertTrue(log, log.contains("Artifact id: US2312\r\n                   Updated Status to Completed"));
		JsonObject build = find("Build", "Number", "9.9.1").get(0);
		// The new build holds exactly the given changeset and is linked to the seeded build
		// definition.
		Assert.assertEquals("[\"" + changeset + "\"]", build.get("Changesets").toString());
		Assert.assertEquals("/builddefinition/29720503055", build.get("BuildDefinition").getAsString());
	}
}
