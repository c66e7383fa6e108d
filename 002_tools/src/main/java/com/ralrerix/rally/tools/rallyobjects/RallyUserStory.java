package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;

public class RallyUserStory extends RallySchedulableArtifact {
	
	public String ScheduleState;
	public String DirectChildrenCount;

	public RallyUserStory(){
		
	}

	/**
	 * Use Formatted ID (US...) to create a RallyUserStory object.
	 * @param formattedID
	 */
	public RallyUserStory(String formattedID) {
		queryByFormattedID(formattedID);
	}
	
	@Override
	protected void queryByFormattedID(String formattedID) {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Querying user story by formatted ID..." + formattedID);
		QueryRequest queryRequest = new QueryRequest("hierarchicalrequirement");
		queryRequest.setFetch(new Fetch(new String[] { "FormattedID", "Name","ScheduleState","Ready","Tasks"}));
		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=", formattedID));
		queryRequest.setOrder("FormattedID ASC");

		try {
			QueryResponse queryResponse = restApi.query(queryRequest);
			if (!queryResponse.wasSuccessful()) {
				System.err.println("The following errors occurred: ");
				for (String err : queryResponse.getErrors()) {
					System.err.println("\t" + err);
				}
				return;
			}

			for (JsonElement result : queryResponse.getResults()) {
				JsonObject resonseJSON = result.getAsJsonObject();
				this.FormattedID = resonseJSON.get("FormattedID").getAsString();
				this.Name = resonseJSON.get("Name").getAsString();
				this.ScheduleState = resonseJSON.get("ScheduleState").getAsString();
				this.Ready = resonseJSON.get("Ready").getAsBoolean();
				this._ref = Ref.getRelativeRef(resonseJSON.get("_ref").getAsString());
				this.strTasksRef = resonseJSON.get("Tasks").getAsJsonObject().get("_ref").getAsString();
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setProject(String projectRef) {
		
	}
	
	@Override
	public JsonObject generateJson(){
		JsonObject json = super.generateJson();
		if(isValidString(this.ScheduleState)){
			json.addProperty("ScheduleState", this.ScheduleState);
		}
		return json;
	}
	
	public void setScheduleState(String scheduleState){
		this.ScheduleState = scheduleState;
	}
	
	public String getScheduleState(){
		return this.ScheduleState;
	}

	@Override
	public String toString(){
		return "RallyUserStory [FormattedID=" + FormattedID + ", Name=" + Name + ", ScheduleState=" + ScheduleState
				+ ", _ref=" + _ref + "]";
	}

	public String getDirectChildrenCount() {
		return DirectChildrenCount;
	}

	public void setDirectChildrenCount(String directChildrenCount) {
		DirectChildrenCount = directChildrenCount;
	}
	
	
}
