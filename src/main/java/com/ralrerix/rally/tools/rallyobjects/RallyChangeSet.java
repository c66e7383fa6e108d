/*
 * Describes a source-control changeset and builds the body that RallyObject.create and update send
 * under the type name ChangeSet. The author, repository, artifacts, builds and changes are all
 * sent by _ref, so each needs its _ref set first. All collection fields start empty rather than
 * null.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

public class RallyChangeSet extends RallyObject {
	public ArrayList<RallyArtifact> Artifacts = new ArrayList<RallyArtifact>() {};
	public RallyUser Author;
	public RallyBuild[] Builds = new RallyBuild[0];
	public RallyChange[] Changes = new RallyChange[0];
	public String CommitTimeStamp;
	public String Message;
	public String Name;
	public String Revision;
	public RallySCMRepository SCMRepository;
	public String Uri;
	
	
	public RallyChangeSet(){
		super();
	}
	
	/**
	 * Wraps an existing changeset by its ref alone. This is enough where only _ref is read, such
	 * as RallyBuild's Changesets array.
	 */
	public RallyChangeSet(String ref){
		this._ref = ref;
	}
	
	@Override
	public String getType(){
		return TYPE;
	}
	
	@Override
	public JsonObject generateJson() {
		JsonObject json = new JsonObject();

		//Author
		if (this.Author != null)
			json.addProperty("Author", this.Author._ref);
		
		//CommitTimeStamp
		if (isValidString(this.CommitTimeStamp))
			json.addProperty("CommitTimeStamp", this.CommitTimeStamp);
		
		//Message
		if (isValidString(this.Message))
			json.addProperty("Message", this.Message);
		
		//Name
		if (isValidString(this.Name))
			json.addProperty("Name", this.Name);
		
		//Revision
		if (isValidString(this.Revision))
			json.addProperty("Revision", this.Revision);
		
		//SCMRepository
		if (this.SCMRepository != null)
			json.addProperty("SCMRepository", this.SCMRepository._ref);
		
		//Uri
		if (isValidString(this.Uri))
			json.addProperty("Uri", this.Uri);
		
		//Artifacts
		if (this.Artifacts != null) {
			// Artifacts are sent as objects that hold only a _ref. An empty list still sends an
			// empty array.
			JsonArray artifactsJson = new JsonArray();
			for(int i = 0; i < this.Artifacts.size(); i ++){
				RallyArtifact artifact = this.Artifacts.get(i);
				JsonObject artifactJson = new JsonObject();
				artifactJson.addProperty("_ref", artifact._ref);
				artifactsJson.add(artifactJson);
			}
			json.add("Artifacts", artifactsJson);
		}
		
		//Builds
		if (this.Builds != null)
			json.add("Builds", this.generateJsonArrayFromObjects(this.Builds));
	
		//Changes
		if (this.Changes != null)
			json.add("Changes", this.generateJsonArrayFromObjects(this.Changes));
		
		// Builds and Changes are sent as arrays of plain _ref strings, unlike Artifacts.
		// generateJsonArrayFromObjects returns null for a zero-length array, and Gson's
		// JsonObject.add stores null as JSON null. As a result, the default empty arrays send
		// Builds and Changes as null values instead of leaving the keys out.
		return json;
	}
	
	private static String TYPE = "ChangeSet";

	@Override
	public String toString() {
		return "RallyChangeSet [Artifacts=" + Artifacts + ", Author=" + Author + ", Builds=" + Arrays.toString(Builds)
				+ ", Changes=" + Arrays.toString(Changes) + ", CommitTimeStamp=" + CommitTimeStamp + ", Message="
				+ Message + ", Name=" + Name + ", Revision=" + Revision + ", SCMRepository=" + SCMRepository + ", Uri="
				+ Uri + "]";
	}
	

}
