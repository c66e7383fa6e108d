/*
 * Holds a Rally iteration's ref and name, as given at construction.
 */
package com.ralrerix.rally.tools.rallyobjects;

public class RallyIteration
{
	public String _ref;
	public String Name;
	
	public RallyIteration(String ref, String name){
		_ref = ref;
		Name = name;
	}
}
