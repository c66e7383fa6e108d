/*
 * Represents a Rally task whose core fields (FormattedID, Name, State, Ready, _ref and the work
 * product reference) are loaded either by querying on a formatted ID or by a get on an already set
 * _ref. Both paths pass the response JSON through populteTaskFromJsonObject. The owning work
 * product is fetched through the object factory from the stored reference on the first
 * getWorkProduct call and then kept. Request errors and IOExceptions are printed, not thrown, so a
 * failed load leaves the task partly or wholly empty. generateJson adds State to the parent's
 * JSON.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.factories.RallyObjectFactory;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.GetRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.GetResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;

import java.io.IOException;

public class RallyTask extends RallyArtifact {
	/**
	 * Apart from State and WorkProduct, neither load path fills these fields; they change only
	 * through the setters below.
	 */
	Boolean Actuals;
	RallyAttachment Attachments;
	Boolean Blocked;
	String BlockedReason;
	String DrapAndDropRank;
	Double Estimate;
	RallyIteration Iteration;
	RallyProject Project;
	String State;
	Long TaskIndex;
	Double TimeSpent;
	Double ToDo;
	RallySchedulableArtifact WorkProduct;
	
	
	/**
	 * Holds the _ref taken from the WorkProduct object in the response; getWorkProduct resolves it
	 * on first use.
	 */
	private String WorkProductRef;
	
	
	public RallyTask() {
		
	}
	/**
	 * Initialize the Task from the given formattedID. If the query fails,
	 * the errors are printed and the task stays empty.
	 * 
	 * @param formattedID
	 * @throws RallyObjectNotFoundException
	 */
	public RallyTask(String formattedID) throws RallyObjectNotFoundException {
		queryByFormattedID(formattedID);
	}

	/**
	 * Query the task by formatted ID and load the data from rally.
	 * 
	 * @param formattedID
	 */
	protected void queryByFormattedID(String formattedID)
			throws RallyObjectNotFoundException {
		System.out
				.println("Querying task by formatted ID... :" + formattedID);

		QueryRequest queryRequest = new QueryRequest("task");
		// populteTaskFromJsonObject reads these keys plus _ref, so a key added there must also be
		// fetched here and in getByRef.
		queryRequest.setFetch(new Fetch(new String[] { "FormattedID", "Name",
				"State", "Ready", "WorkProduct" }));

		// apply query filters.
		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=",
				formattedID));

		// apply ordering
		queryRequest.setOrder("FormattedID ASC");

		// A new API client is built on every call.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		try {
			QueryResponse queryResponse = restApi.query(queryRequest);
			if (!queryResponse.wasSuccessful()) {
				System.err.println("The following errors occurred: ");
				for (String err : queryResponse.getErrors()) {
					System.err.println("\t" + err);
				}
				// Returns with the fields untouched, so the constructor still yields an object.
				return;
			}

			// Only the first result is used; with no match the loop body never runs and the task
			// stays empty without any message.
			for (JsonElement result : queryResponse.getResults()) {
				JsonObject responseJSON = result.getAsJsonObject();

				populteTaskFromJsonObject(responseJSON);
				break;
			}
		} catch (IOException e) {
			// The exception is swallowed, so callers see an unpopulated task rather than a
			// failure.
			e.printStackTrace();
		}
	}

	/**
	 * Loading the artifact data from Rally using _ref. This method assumes the
	 * _ref is already set.
	 */
	protected void getByRef(){
		System.out.println("Querying task by _ref... :" + this._ref);
		
		// Depends on _ref having been set before the call.
		GetRequest request = new GetRequest(this._ref);
		request.setFetch(new Fetch("FormattedID","Name","State","Ready","WorkProduct"));
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		try {
			GetResponse response = restApi.get(request);
			if (!response.wasSuccessful()){
				System.err.println("The following errors occurred: ");
    	        for (String err : response.getErrors()) {
    	            System.err.println("\t" + err);
    	        }
    	        return;
			}
			
			JsonObject responseJSON = response.getObject();
			populteTaskFromJsonObject(responseJSON);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Populate this task object from the result JsonObject.
	 * @param json
	 */
	protected void populteTaskFromJsonObject(JsonObject json){
		FormattedID = json.get("FormattedID").getAsString();
		Name = json.get("Name").getAsString();
		State = json.get("State").getAsString();
		Ready = json.get("Ready").getAsBoolean();
		// Stored as returned, not shortened with Ref.getRelativeRef as the user story query does.
		_ref = json.get("_ref").getAsString();
		// Expects WorkProduct to be a JSON object carrying _ref; a task without one makes
		// getAsJsonObject throw.
		WorkProductRef = json.get("WorkProduct").getAsJsonObject().get("_ref").getAsString();
	}
	
	/**
	 * Get the owning workproduct of the task. 
	 * @return
	 * @throws IOException 
	 */
	public RallySchedulableArtifact getWorkProduct() throws IOException{
		// The lookup runs once: the first call fetches by WorkProductRef, and later calls return
		// the same cached object.
		if( WorkProduct == null)
		{
			RallyObjectFactory factory = RallyObjectFactory.getRallyObjectFactory();
			WorkProduct = factory.getScheduledArtifactByRef(WorkProductRef);
		}
		return WorkProduct;
	}
	
	/**
	 * Project cannot be set by reference; the call is ignored.
	 */
	public void setProject(String projectRef) {
		// Returns at once, leaving Project unchanged; the RallyProject overload below does set it.
		return ;
	}

	@Override
	public JsonObject generateJson() {
		JsonObject json = super.generateJson();
		
		// State is sent only when isValidString accepts it.
		if (isValidString(State))
			json.addProperty("State", State);
		
		return json;
	}

	public Boolean getActuals() {
		return Actuals;
	}

	public void setActuals(Boolean actuals) {
		Actuals = actuals;
	}

	public RallyAttachment getAttachments() {
		return Attachments;
	}

	public void setAttachments(RallyAttachment attachments) {
		Attachments = attachments;
	}

	public Boolean getBlocked() {
		return Blocked;
	}

	public void setBlocked(Boolean blocked) {
		Blocked = blocked;
	}

	public String getBlockedReason() {
		return BlockedReason;
	}

	public void setBlockedReason(String blockedReason) {
		BlockedReason = blockedReason;
	}

	public String getDrapAndDropRank() {
		return DrapAndDropRank;
	}

	public void setDrapAndDropRank(String drapAndDropRank) {
		DrapAndDropRank = drapAndDropRank;
	}

	public Double getEstimate() {
		return Estimate;
	}

	public void setEstimate(Double estimate) {
		Estimate = estimate;
	}

	public RallyIteration getIteration() {
		return Iteration;
	}

	public void setIteration(RallyIteration iteration) {
		Iteration = iteration;
	}

	public RallyProject getProject() {
		return Project;
	}

	public void setProject(RallyProject project) {
		Project = project;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public Long getTaskIndex() {
		return TaskIndex;
	}

	public void setTaskIndex(Long taskIndex) {
		TaskIndex = taskIndex;
	}

	public Double getTimeSpent() {
		return TimeSpent;
	}

	public void setTimeSpent(Double timeSpent) {
		TimeSpent = timeSpent;
	}

	public Double getToDo() {
		return ToDo;
	}

	public void setToDo(Double toDo) {
		ToDo = toDo;
	}
	
	/**
	 * Replaces the cached work product, so getWorkProduct will not fetch it by reference.
	 */
	public void setWorkProduct(RallySchedulableArtifact workProduct) {
		WorkProduct = workProduct;
	}

}
