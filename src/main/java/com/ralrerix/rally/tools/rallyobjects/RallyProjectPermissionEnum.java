package com.ralrerix.rally.tools.rallyobjects;

/**
 * Rally's project roles, from the lowest to the highest.
 */
public enum RallyProjectPermissionEnum {
	/**
	 * Declaration order is the rank compare() uses. A new role must go in its place in the order.
	 */
	Viewer, Editor, Admin;

	/**
	 * @param permission the role as Rally writes it, in any case
	 * @return the role, or null if there is no such role
	 */
	public static RallyProjectPermissionEnum getProjectPermissionFromString(String permission) {
		for (RallyProjectPermissionEnum p : values()) {
			if (p.name().equalsIgnoreCase(permission))
				return p;
		}
		return null;
	}
}
