/*
 * Extends the artifact model with a schedule state, the ref of a task collection and a task list.
 * areTasksDone uses only the stored ref, which must be set through setStrTasksRef first: it reads
 * the tasks behind that ref from Rally and checks each one's State. ScheduleState and Tasks are
 * only held and returned by their accessors.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;

import java.io.IOException;
import java.util.List;

/**
 * An artifact that can be scheduled (a defect or a user story) and that owns tasks.
 */
public class RallySchedulableArtifact extends RallyArtifact {
	protected String ScheduleState;
	protected String strTasksRef;
	protected List<RallyTask> Tasks;

	/**
	 * Read the tasks of this artifact from Rally.
	 * 
	 * @return true if every task is Completed, or if there is no task
	 */
	public boolean areTasksDone() {
		// With no valid tasks ref there is nothing to query, so the artifact counts as done.
		if (!isValidString(this.strTasksRef))
			return true;

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		JsonObject jsonReq = new JsonObject();
		jsonReq.addProperty("_ref", this.strTasksRef);
		// The request is built from a bare JSON object holding the collection ref, the same way
		// RallyProject reads its collections.
		QueryRequest tasksRequest = new QueryRequest(jsonReq);
		tasksRequest.setFetch(new Fetch("FormattedID", "State"));
		tasksRequest.setLimit(Constants.QUERY_LIMIT);
		try {
			QueryResponse tasksResponse = restApi.query(tasksRequest);
			if (!tasksResponse.wasSuccessful()) {
				System.err.println("The following errors occurred: ");
				for (String err : tasksResponse.getErrors()) {
					System.err.println("\t" + err);
				}
				// A failed query answers false, so the artifact is treated as not done rather than
				// done.
				return false;
			}
			JsonArray tasks = tasksResponse.getResults();
			for (int i = 0; i < tasks.size(); i++) {
				// A single task whose State is not exactly Completed, such as Defined or
				// In-Progress, makes the answer false; only the results returned up to the query
				// limit are checked.
				if (!"Completed".equals(tasks.get(i).getAsJsonObject().get("State").getAsString()))
					return false;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure also answers false, the same as a failed query.
			return false;
		}
	}

	public String getScheduleState() {
		return ScheduleState;
	}

	public void setScheduleState(String scheduleState) {
		ScheduleState = scheduleState;
	}

	public List<RallyTask> getTasks() {
		return Tasks;
	}

	public void setTasks(List<RallyTask> tasks) {
		Tasks = tasks;
	}

	public void setStrTasksRef(String strTasksRef) {
		this.strTasksRef = strTasksRef;
	}
}
