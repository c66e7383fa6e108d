/*
 * Runs the changeset job with two artifact ids, a revision, a message, an author, two paths and an
 * action, then checks what the Rally server stored.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class AddChangeSetTest {

	@Test
	public void testRecordsChangesetAndChanges() throws Exception {
		AddChangeSet.main(new String[] { "-id", "DE6203,US2312", "-revision", "77", "-comment", "Fix the totals",
				"-author", "testuser", "-changes", "src/Sum.java,src/Total.java", "-action", "check-in" });

		// The changeset is found by its revision, and its ObjectID gives the ref that the Change
		// objects point back to.
		JsonObject changeset = find("Changeset", "Revision", "77").get(0);
		String ref = "/changeset/" + changeset.get("ObjectID").getAsString();
		Assert.assertEquals("/defect/31000006203,/hierarchicalrequirement/31000002312", attribute(ref, "Artifacts"));
		Assert.assertEquals("/user/27894806201", changeset.get("Author").getAsString());
		Assert.assertEquals("Fix the totals", changeset.get("Message").getAsString());
		Assert.assertEquals("/scmrepository/29000000001", changeset.get("SCMRepository").getAsString());
		// Each comma-separated path yields one Change, so two paths give two, each carrying the
		// given action.
		Assert.assertEquals(2, find("Change", "Changeset", ref).size());
		Assert.assertEquals("check-in", find("Change", "PathAndFilename", "src/Total.java").get(0).get("Action").getAsString());
	}
}
