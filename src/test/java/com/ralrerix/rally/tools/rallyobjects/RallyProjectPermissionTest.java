/*
 * Checks how RallyProjectPermission.compare ranks roles on one project, and how
 * RallyProjectPermissionEnum looks up a role by name, where lower-case admin still finds Admin.
 */
package com.ralrerix.rally.tools.rallyobjects;

import org.junit.Assert;
import org.junit.Test;

public class RallyProjectPermissionTest {

	private static RallyProjectPermission permission(String projectName, RallyProjectPermissionEnum role) {
		RallyProject project = new RallyProject();
		project.Name = projectName;
		return new RallyProjectPermission(project, role);
	}

	@Test
	public void testCompare() {
		RallyProjectPermission editor = permission("Data Engine", RallyProjectPermissionEnum.Editor);
		Assert.assertEquals(0, editor.compare(permission("Data Engine", RallyProjectPermissionEnum.Editor)));
		Assert.assertEquals(1, editor.compare(permission("Data Engine", RallyProjectPermissionEnum.Viewer)));
		Assert.assertEquals(-1, editor.compare(permission("Data Engine", RallyProjectPermissionEnum.Admin)));
		// Different projects are expected to give neither 0 nor 1, whatever the roles.
		int otherProject = editor.compare(permission("Reports", RallyProjectPermissionEnum.Viewer));
		Assert.assertTrue(otherProject != 0 && otherProject != 1);
		Assert.assertEquals(RallyProjectPermissionEnum.Admin, RallyProjectPermissionEnum.getProjectPermissionFromString("admin"));
		// A name that matches no role gives null, not an exception.
		Assert.assertNull(RallyProjectPermissionEnum.getProjectPermissionFromString("Owner"));
	}
}
