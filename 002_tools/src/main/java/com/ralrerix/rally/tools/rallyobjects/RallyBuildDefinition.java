package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A BuildDefinition represents a set of information describing how to build a
 * given product. This would map to a "job" in Jenkins, or a "build" in Visual
 * Studio Team System, for example.
 * 
 */
public class RallyBuildDefinition extends RallyObject
{

	/**
	 * The list of Builds performed for this Build Definition.
	 */
	ArrayList<RallyBuild> Builds = new ArrayList<RallyBuild>();

	/** The description of the BuildDefinition. */
	String Description;

	/** The status of the last build. */
	String LastStatus;

	/** A gloss describing this BuildDefinition. */
	String Name;

	/** The Project this BuildDefinition was created in. */
	RallyProject Project;

	/**
	 * The list of Projects that this BuildDefinition has pushed an Artifact to.
	 */
	RallyProject[] Projects;

	/** The Uri to get to this BuildDefinition. */
	String Uri;

	private static final String TYPE = "BuildDefinition";

	@Override
	public JsonObject generateJson()
	{
		JsonObject json = new JsonObject();

		if (isValidString(Description))	json.addProperty("Description", this.Description);
		if (isValidString(LastStatus)) json.addProperty("LastStatus", this.LastStatus);
		if (isValidString(Name)) json.addProperty("Name", this.Name);
		if(Project != null) json.addProperty("Project", this.Project._ref);
		if (isValidString(Uri)) json.addProperty("Uri", Uri);

		return json;
	}

	@Override
	public String getType()
	{
		return TYPE;
	}

	private static RallyBuildDefinition rallyBuildDefinition = null;
	
	public static RallyBuildDefinition getMyBuildDefinition(){
		if(rallyBuildDefinition == null){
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
	
	public static void main(String[] args)
	{
		RallyBuildDefinition rallyBuildDefinition = new RallyBuildDefinition();
		rallyBuildDefinition.Description = "This is Rally's Build";
		rallyBuildDefinition.Name = "Rally's Build";
		rallyBuildDefinition.Project = new RallyProject();
		rallyBuildDefinition.Project._ref = "/project/27601728733";
		rallyBuildDefinition.Uri = "https://build-server.example/build/";

		rallyBuildDefinition.create();
	}
}
