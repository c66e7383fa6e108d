/*
 * Tests the bulk grant job with a sheet whose rows give user, project, role, recursion, membership
 * and reset, then checks the ProjectPermission objects, the team memberships and the error file it
 * writes.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class AssignBulkUserPermissionsTest {
	/**
	 * Ref of the seeded Data Engine project; the Engine Core project added below is its child.
	 */
	private static final String DATA_ENGINE = "/project/27952656661";

	@Test
	public void testGrantsRolesAndMemberships() throws Exception {
		String core = add("Project", "Name", "Engine Core", "Parent", DATA_ENGINE);
		String reports = add("Project", "Name", "Reports");
		// The first two users start as members of Reports, so the membership rows show the
		// difference between adding and resetting.
		String alice = add("User", "UserName", "alice@example.com", "FirstName", "Alice", "LastName", "Ames", "TeamMemberships", new String[] { reports });
		String bob = add("User", "UserName", "bob@example.com", "FirstName", "Bob", "LastName", "Burns", "TeamMemberships", new String[] { reports });
		String carol = add("User", "UserName", "carol@example.com", "FirstName", "Carol", "LastName", "Cole");
		deleteFiles("data/errorsFileUserBulkPermissionGranting");

		// Row 1 grants Editor recursively, so it reaches the child project, and adds membership
		// even though its username differs in case from the stored one. Row 2 resets memberships
		// to Data Engine alone. Row 3 names an unknown user and yields two error lines. The empty
		// row is passed over, and row 4, lacking the last three columns, grants only Viewer.
		AssignBulkUserPermissions.main(new String[] { sheet("grants.xls",
				new String[] { "#", "Username", "Project", "Permission", "Recursive", "Membership", "Reset" },
				new String[] { "1", "Alice@example.com", "Data Engine", "Editor", "yes", "yes", "no" },
				new String[] { "2", "bob@example.com", "Data Engine", "Viewer", "no", "yes", "yes" },
				new String[] { "3", "nobody@example.com", "Data Engine", "Admin", "yes", "yes", "no" }, new String[0],
				new String[] { "4", "carol@example.com", "Reports", "Viewer" }) });

		Assert.assertEquals("[" + DATA_ENGINE + "=Editor, " + core + "=Editor]", roles(alice).toString());
		Assert.assertEquals("[" + DATA_ENGINE + "=Viewer]", roles(bob).toString());
		Assert.assertEquals(reports + "," + DATA_ENGINE, attribute(alice, "TeamMemberships"));
		Assert.assertEquals(DATA_ENGINE, attribute(bob, "TeamMemberships"));
		Assert.assertEquals("[" + reports + "=Viewer]", roles(carol).toString());
		Assert.assertNull(attribute(carol, "TeamMemberships"));
		String errors = fileText("data/errorsFileUserBulkPermissionGranting");
		Assert.assertTrue(errors, errors.contains("User nobody@example.com was not found, permissions not granted."));
		Assert.assertTrue(errors, errors.contains("User nobody@example.com was not found, membership not granted."));
	}

	/**
	 * Lists a user's ProjectPermission objects as "project ref=role", in the order the server
	 * returns them.
	 */
	private static List<String> roles(String userRef) {
		List<String> roles = new ArrayList<String>();
		for (JsonObject permission : find("ProjectPermission", "User", userRef))
			roles.add(permission.get("Project").getAsString() + "=" + permission.get("Role").getAsString());
		return roles;
	}
}
