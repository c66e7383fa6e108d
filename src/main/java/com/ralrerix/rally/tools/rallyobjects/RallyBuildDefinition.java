/*
 * Describes a Rally BuildDefinition, sent by RallyObject.create and update under the type name
 * BuildDefinition. Project goes in as its _ref and the string fields go in only when set, while
 * Builds and Projects are held but never serialized. getMyBuildDefinition returns one shared,
 * preset definition whose _ref is already filled, so builds can point at it without creating it
 * first.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class RallyBuildDefinition extends RallyObject {
	ArrayList<RallyBuild> Builds;
	String Description;
	String LastStatus;
	String Name;
	RallyProject Project;
	RallyProject[] Projects;
	String Uri;
	
	public RallyBuildDefinition(){
		this.Builds = new ArrayList<RallyBuild>();
	}
	
	
	
	@Override
	public JsonObject generateJson() {
		JsonObject json = new JsonObject();
		
		//Description
		if (isValidString(this.Description))
			json.addProperty("Description", this.Description);
		
		//LastStatus
		if (isValidString(this.LastStatus))
			json.addProperty("LastStatus", this.LastStatus);
		
		//Name
		if (isValidString(this.Name))
			json.addProperty("Name", this.Name);
		
		//Project (singular)
		if (this.Project != null)
			json.addProperty("Project", this.Project._ref);
		
		//Uri
		if (isValidString(this.Uri))
			json.addProperty("Uri", this.Uri);
		
		return json;
	}
	
	private static final String TYPE = "BuildDefinition"; 

	@Override
	public String getType() {
		return TYPE;
	}
	
	
	/**
	 * Holds the shared instance. It stays null until the first call to getMyBuildDefinition.
	 */
	private static RallyBuildDefinition rallyBuildDefinition = null;
	
	public static RallyBuildDefinition getMyBuildDefinition() {
		// The instance is built only on the first call, and later calls return that same object. A
		// change one caller makes to it is therefore seen by every other caller.
		if(rallyBuildDefinition == null) {
			rallyBuildDefinition = new RallyBuildDefinition();
			rallyBuildDefinition.Description = "This is Rally's Build";
			rallyBuildDefinition.Name = "Rally's Build";
			rallyBuildDefinition.Project = new RallyProject();
			rallyBuildDefinition.Project._ref = "/project/27601728733";
			rallyBuildDefinition.Uri = "https://build-server.example/build/";
			rallyBuildDefinition._ref = "/builddefinition/29720503055";
		}
		return rallyBuildDefinition;
	}

	
	/**
	 * Posts a new definition built from the preset values, without a _ref. create stores the
	 * returned ref only on this local object, not on the shared one.
	 */
	public static void main(String[] args){
		RallyBuildDefinition rallyBuildDefinition = new RallyBuildDefinition();
		rallyBuildDefinition.Description = "This is Rally's Build";
		rallyBuildDefinition.Name = "Rally's Build";
		rallyBuildDefinition.Project = new RallyProject();
		rallyBuildDefinition.Project._ref = "/project/27601728733";
		rallyBuildDefinition.Uri = "https://build-server.example/build/";
		rallyBuildDefinition.create();
		
	}
}
