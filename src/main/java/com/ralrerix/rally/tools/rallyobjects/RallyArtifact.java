/*
 * Loads a Rally artifact by its formatted ID and can send changes to its name, description and
 * Ready flag back to the server. The String constructor fills the fields and _ref from a live
 * artifact query, while the no-arg constructor leaves everything null for the caller to set.
 * update targets whatever _ref holds, so that ref must come from the query or be set some other
 * way first. Discussion can be stored and read through its getter and setter, but it is neither
 * loaded nor sent here.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.request.UpdateRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.response.UpdateResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class RallyArtifact extends RallyObject {
	protected String FormattedID;
	protected String Name;
	protected String Description;
	protected RallyConversationPost Discussion;
	protected Boolean Ready;
	
	public RallyArtifact(){
		
	};

	/**
	 * The network query runs during construction. If it fails or finds no match, every field,
	 * including _ref, stays null.
	 */
	public RallyArtifact(String formattedID){
		queryByFormattedID(formattedID);
	}
	
	/**
	 * Ref.getRelativeRef cuts a full ref down to its type and object ID, so a ref ending in
	 * /defect/1234 gives /defect/1234. That part is then appended to Constants.artifactURL.
	 */
	public String getURL() {
		return Constants.artifactURL + Ref.getRelativeRef(this._ref);
	}
	
	
	/**
	 * Copies the first matching result into this object and stops. Server errors are printed to
	 * stderr, and an IOException is printed rather than thrown. A caller can only tell failure or
	 * no match by the fields still being null.
	 */
	protected void queryByFormattedID(String formattedID){
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build(); 
		System.out.println("Querying artifact by formatted ID..." + formattedID);
		
		QueryRequest queryRequest = new QueryRequest("artifact");
		queryRequest.setFetch(new Fetch("FormattedID", "Name", "Description", "Ready"));

		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=", formattedID));
		queryRequest.setOrder("FormattedID ASC");
		
		try {
			QueryResponse queryResponse = restApi.query(queryRequest);

			if(queryResponse.wasSuccessful()){
				
			    // only the first result is used
			    for (JsonElement result : queryResponse.getResults()) {
			        JsonObject resonseJSON = result.getAsJsonObject();
			        
			        this.FormattedID = resonseJSON.get("FormattedID").getAsString();
			        this.Name = resonseJSON.get("Name").getAsString();
			        this.Description = resonseJSON.get("Description").getAsString();
			        this.Ready = resonseJSON.get("Ready").getAsBoolean();
			        // _ref is read even though it is not in the Fetch list. getURL and update both
			        // depend on it.
			        this._ref = resonseJSON.get("_ref").getAsString();
			        break;
			    }				
				
			}else{
		        System.err.println("The following errors occurred: ");
		        for (String err : queryResponse.getErrors()) {
		            System.err.println("\t" + err);
		        }				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void setProject(String projectRef) {};
	
	@Override
	public JsonObject generateJson() {
		JsonObject json = new JsonObject();
		
		if (isValidString(this.FormattedID))
			json.addProperty("FormattedID", this.FormattedID);
		if (isValidString(this.Name))
			json.addProperty("Name", this.Name);
		if (isValidString(this.Description))
			json.addProperty("Description", this.Description);
		if (this.Ready != null)
			json.addProperty("Ready", this.Ready);
		
		return json;
	}
	
	@Override
	public boolean update() {
		RallyRestApi restApi= RallyRestApiBuilder.getApi().build();
		JsonObject updateJSON = this.generateJson();
		UpdateRequest updateRequset = new UpdateRequest(this._ref, updateJSON);
		UpdateResponse updateResponse = null;
		try {
			updateResponse = restApi.update(updateRequset);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (updateResponse.wasSuccessful()) {
		    System.out.println("Successfully updated artifact: " + this.FormattedID);
			return true;
		}else{
			System.err.println(Arrays.toString(updateResponse.getErrors()));
			return false;
		}
	}
	

	public String getFormattedID() {
		return FormattedID;
	}

	public void setFormattedID(String formattedID) {
		FormattedID = formattedID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public RallyConversationPost getDiscussion() {
		return Discussion;
	}

	public void setDiscussion(RallyConversationPost discussion) {
		Discussion = discussion;
	}

	public Boolean getReady() {
		return Ready;
	}

	public void setReady(Boolean ready) {
		Ready = ready;
	}

	
	
}
