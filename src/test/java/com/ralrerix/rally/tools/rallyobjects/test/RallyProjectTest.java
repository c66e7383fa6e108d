/*
 * Integration test that grants a user Editor permission on a project, both given by fixed refs
 * rather than looked up, and asserts that the call returns true.
 */
package com.ralrerix.rally.tools.rallyobjects.test;

import com.ralrerix.rally.tools.rallyobjects.RallyProject;
import com.ralrerix.rally.tools.rallyobjects.RallyProjectPermissionEnum;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class RallyProjectTest {

	@Test
	public void testCreateProjectPermission() {
		try {
			RallyProject project = new RallyProject();
			project.Name="Data Engine";
			project._ref = "/project/27952656661";
			RallyUser user = new RallyUser("/user/27894806192");
			user.setDisplayName("Sample User");
			boolean success = project.createProjectPermission(user, RallyProjectPermissionEnum.Editor);
			
			Assert.assertTrue(success);
		} catch (IOException e) {
			// An IOException from the permission call fails the test with its message.
			Assert.fail("Exception thrown: " + e.getMessage());
		}
	}

}
