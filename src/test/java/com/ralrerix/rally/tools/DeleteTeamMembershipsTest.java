/*
 * Lists one project in a sheet and checks that the job strips it from every member's
 * TeamMemberships, while other memberships stay.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

public class DeleteTeamMembershipsTest {

	@Test
	public void testListedProjectsLoseTheirMembers() throws Exception {
		String dataEngine = "/project/27952656661";
		String reports = add("Project", "Name", "Reports");
		String ann = add("User", "UserName", "ann@example.com", "TeamMemberships", new String[] { dataEngine, reports });
		String ben = add("User", "UserName", "ben@example.com", "TeamMemberships", new String[] { dataEngine });

		DeleteTeamMemberships.main(new String[] { sheet("projects.xls", new String[] { "Project" }, new String[] { "Data Engine" }) });

		Assert.assertEquals(reports, attribute(ann, "TeamMemberships"));
		// A user whose only membership was removed keeps an empty collection, which reads back as
		// an empty string rather than null.
		Assert.assertEquals("", attribute(ben, "TeamMemberships"));
	}
}
