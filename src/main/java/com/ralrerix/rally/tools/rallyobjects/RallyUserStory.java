/*
 * Represents a Rally user story that can fill its FormattedID, Name, ScheduleState, Ready, _ref
 * and Tasks collection reference from a query by formatted ID. Errors and IOExceptions are
 * printed, not thrown, leaving an empty story. generateJson adds ScheduleState to the parent's
 * JSON.
 */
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

	/**
	 * Kept as a String and changed only through its accessors.
	 */
	public String DirectChildrenCount;

	public RallyUserStory() {
	}

	public RallyUserStory(String formattedID) {
		// Loads at construction; a failed or empty query still returns an object.
		queryByFormattedID(formattedID);
	}

	/**
	 * Query the user story by formatted ID and load the data from rally.
	 * 
	 * @param formattedID
	 */
	protected void queryByFormattedID(String formattedID) {

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		System.out.println("Querying user story by formatted ID..."
				+ formattedID);

		// User stories are queried under the hierarchicalrequirement type.
		QueryRequest queryRequest = new QueryRequest("hierarchicalrequirement");
		queryRequest.setFetch(new Fetch(new String[] { "FormattedID", "Name",
				"ScheduleState", "Ready", "Tasks" }));

		// apply query filters.
		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=",
				formattedID));

		// apply ordering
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

			// Only the first result is read before the break; no match leaves every field unset.
			for (JsonElement result : queryResponse.getResults()) {
				JsonObject resonseJSON = result.getAsJsonObject();

				FormattedID = resonseJSON.get("FormattedID").getAsString();
				Name = resonseJSON.get("Name").getAsString();
				ScheduleState = resonseJSON.get("ScheduleState").getAsString();
				Ready = resonseJSON.get("Ready").getAsBoolean();
				// The _ref is shortened to its relative form.
				_ref = Ref.getRelativeRef(resonseJSON.get("_ref").getAsString());
				// Keeps only the Tasks collection's _ref in strTasksRef, not the tasks themselves.
				strTasksRef = resonseJSON.get("Tasks").getAsJsonObject()
                        .get("_ref").getAsString();
				break;
			}
		} catch (IOException e) {
			// The exception is swallowed, so the caller gets an unpopulated story.
			e.printStackTrace();
		}
	}

	/**
	 * A user story cannot be associated with a project directly; the call is
	 * ignored.
	 */
	public void setProject(String projectRef) {
		// Returns without doing anything.
		return;
	}

	@Override
	public JsonObject generateJson() {
		JsonObject json = super.generateJson();

		// ScheduleState is sent only when isValidString accepts it.
		if (isValidString(ScheduleState))
			json.addProperty("ScheduleState", ScheduleState);

		return json;
	}

	@Override
	public void setScheduleState(String scheduleState) {
		ScheduleState = scheduleState;
	}
	
	@Override
	public String getScheduleState() {return ScheduleState;}

	/**
	 * Includes only the loaded identity fields and ScheduleState.
	 */
	public String toString() {
		return "RallyUserStory [FormattedID=" + FormattedID + ", Name=" + Name
				+ ", ScheduleState=" + ScheduleState + ", _ref=" + _ref + "]";
	}
	public String getDirectChildrenCount() {
		return DirectChildrenCount;
	}

	public void setDirectChildrenCount(String directChildrenCount) {
		this.DirectChildrenCount = directChildrenCount;
	}

}
