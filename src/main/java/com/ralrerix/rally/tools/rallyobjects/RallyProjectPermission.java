package com.ralrerix.rally.tools.rallyobjects;

public class RallyProjectPermission {
	public RallyProject project;
	public RallyProjectPermissionEnum permission;

	public RallyProjectPermission(RallyProject project, RallyProjectPermissionEnum permission) {
		this.project = project;
		this.permission = permission;
	}

	/**
	 * Compare this permission with another one.
	 * 
	 * @param other
	 * @return 0 for the same project and role, 1 when this role is higher on the same project,
	 *         -1 when it is lower, 2 for another project
	 */
	public int compare(RallyProjectPermission other) {
		// Projects match by Name, not by ref. A null project, name or role counts as another
		// project, so it never matches.
		if (project == null || project.Name == null || other.project == null
				|| !project.Name.equals(other.project.Name)
				|| permission == null || other.permission == null)
			return 2;
		// Ranks come from enum order, so Admin against Viewer gives 1.
		return Integer.signum(permission.compareTo(other.permission));
	}
}
