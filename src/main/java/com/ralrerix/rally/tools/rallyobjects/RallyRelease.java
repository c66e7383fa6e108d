/*
 * Holds a release's relative ref and name, as read from a project's Releases collection.
 */
package com.ralrerix.rally.tools.rallyobjects;

public class RallyRelease
{
	public String _ref;
	public String Name;
	
	public RallyRelease(String ref, String name){
		_ref = ref;
		Name = name;
	}
}
