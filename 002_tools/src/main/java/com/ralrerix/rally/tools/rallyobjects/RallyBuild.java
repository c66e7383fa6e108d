package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A Build represents an action performed by a continuous integration tool.
 * 
 */
public class RallyBuild extends RallyObject
{

    /**
     * The Build Definition this Build is based on.
     */
    public RallyBuildDefinition BuildDefinition;

    /**
     * The list of Changesets associated with this Build.
     */
    public ArrayList<RallyChangeSet> Changesets = new ArrayList<RallyChangeSet>();
    /**
     * The total time duration.
     */
    public Double Duration;
    
    public String Message;
    
    public String Number;
    
    public String Start;
    
    public String Status;
    
    public String Uri;

	private static final String TYPE = "Build";

	@Override
	public JsonObject generateJson()
	{
		JsonObject json = new JsonObject();
		if(BuildDefinition != null){
			json.addProperty("BuildDefinition", BuildDefinition._ref);
		}
		
		if(Changesets != null && Changesets.size() > 0){
			JsonArray changeSetList = new JsonArray();
			
			for (RallyChangeSet changeset : Changesets)
			{
				JsonObject thisChangeset = new JsonObject();
				thisChangeset.addProperty("_ref", changeset._ref);
				
				changeSetList.add(thisChangeset);
			}
			
			json.add("Changesets", changeSetList);
		}
		
		if( Duration != null ){
			json.addProperty("Duration", this.Duration);
		}
		
		if ( isValidString(Message) ) json.addProperty("Message", this.Message);
		if ( isValidString(Number) ) json.addProperty("Number", this.Number);
		if ( isValidString(Start) ) json.addProperty("Start", this.Start);
		if ( isValidString(Status) ) json.addProperty("Status", this.Status);
		if ( isValidString(Uri) ) json.addProperty("Uri", this.Uri);
		
		return json;
	}
	
	@Override
	public String getType()
	{
		return TYPE;
	}
 
}
