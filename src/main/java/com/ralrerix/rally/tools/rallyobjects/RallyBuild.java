/*
 * Describes a Rally Build and turns its set fields into the body that RallyObject.create and
 * update send under the type name Build. The build definition and each changeset are sent by _ref
 * only, so each needs its _ref set beforehand, for example by an earlier create.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class RallyBuild extends RallyObject {
	public RallyBuildDefinition BuildDefinition;
	public ArrayList<RallyChangeSet> Changesets;
	public Double Duration;
	public String Message;
	public String Number;
	public String Start;
	public String Status;
	public String Uri;
	
	public RallyBuild(){
		// Starting with an empty list lets callers add changesets without a null check. An empty
		// list adds no Changesets key at all.
		Changesets =  new ArrayList<RallyChangeSet>();
	}

	@Override
	public JsonObject generateJson() {
		JsonObject json = new JsonObject();

		//BuildDefinition
		if (this.BuildDefinition != null)
			json.addProperty("BuildDefinition", this.BuildDefinition._ref);
		
		//Changesets
		if (this.Changesets != null && this.Changesets.size() > 0){
			// Each changeset becomes an object that holds only its _ref. Two changesets give a
			// two-element array of such objects.
			JsonArray changeSetList = new JsonArray();
			for (RallyChangeSet changeset : this.Changesets){
				JsonObject thisChangeset = new JsonObject();
				thisChangeset.addProperty("_ref", changeset._ref);
				changeSetList.add(thisChangeset);
			}
		    json.add("Changesets", changeSetList);
		}
		
		//Duration
		if (this.Duration != null)
			json.addProperty("Duration", this.Duration);
		
		//Message
		if (isValidString(this.Message))
			json.addProperty("Message", this.Message);
		
		//Number
		if (isValidString(this.Number))
			json.addProperty("Number", this.Number);
		
		//Start
		if (isValidString(this.Start))
			json.addProperty("Start", this.Start);
		
		//Status
		if (isValidString(this.Status))
			json.addProperty("Status", this.Status);
		
		//Uri
		if (isValidString(this.Uri))
			json.addProperty("Uri", this.Uri);
		
		return json;
	}
	
	private static final String TYPE = "Build";
	@Override
	public String getType(){
		return TYPE;
	}


}
