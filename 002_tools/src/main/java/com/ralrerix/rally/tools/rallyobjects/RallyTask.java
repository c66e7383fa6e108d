package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.GetRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.GetResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;

import java.io.IOException;

public class RallyTask extends RallyArtifact{
	
	//Additional Attributes
	
	Boolean Actuals;
	
	//The attached 'RallyAttachment' object of this task
	RallyAttachment Attachments;
	
	//Indicates whether this task is being blocked
	Boolean Blocked;
	
	//The reason of why task is being blocked
	String BlockedReason;
	
	//Sets the position of this task in relation to other tasks that are associated with it.
	String DrapAndDropRank;
	
	//Estimate time to complete in hours
	Double Estimate;
	
	//Iteration owning task
	RallyIteration Iteration;
	
	//Project owning task
	RallyProject Project;
	
	//The state associated with this task
	String State;
	
	//The order of this task within the collection of associated tasks for the work product to which this task belongs
	Long TaskIndex;
	
	//Time spent actually working on this task in hours
	Double TimeSpent;
	
	//Remaining time before completing this task in hours
	Double ToDo;
	
	//The associated work product. This may be a defect or user story
	RallySchedulableArtifact WorkProduct;
	
	
	public RallyTask (String formattedID) {
		queryByFormattedID(formattedID);
	}
	
	public RallyTask() {
		
	};
	
	@Override
	protected void queryByFormattedID(String formattedID){
		System.out.println("Querying task by formatted ID... :" + formattedID);
		QueryRequest queryRequest = new QueryRequest("task");
		queryRequest.setFetch(new Fetch(new String[]{
				"FormattedID", "Name",
				"State",
				"Ready"
		}));
		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=", formattedID));
		queryRequest.setOrder("FormattedID ASC");
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		try {
		QueryResponse queryResponse = restApi.query(queryRequest);
		if(!queryResponse.wasSuccessful()){
			System.err.println("The following errors occurred: ");
			for(String err : queryResponse.getErrors()){
				System.err.println("\t" + err);
			}
			return; 
		}
		for (JsonElement result : queryResponse.getResults()){
			JsonObject responseJSON = result.getAsJsonObject();
			populteTaskFromJsonObject(responseJSON);
			break;
	    }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void getByRef(){
		System.out.println("Querying task by _ref... :" + _ref);
		GetRequest request = new GetRequest(_ref);
		request.setFetch(new Fetch(new String[]{"FormattedID", "Name", "State", "Ready"}));
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		GetResponse response;
		try {
			response = restApi.get(request);
			if(!response.wasSuccessful()){
				System.err.println("The following errors occurred: ");
				for(String err : response.getErrors()){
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
	
	protected void populteTaskFromJsonObject(JsonObject json){
		FormattedID = json.get("FormattedID").getAsString();
		Name = json.get("Name").getAsString();
		State = json.get("State").getAsString();
		Ready = json.get("Ready").getAsBoolean();
		_ref = json.get("_ref").getAsString();
	}
	
	@Override
	public void setProject(String projectRef) {

	}

	@Override
	public JsonObject generateJson() {
		JsonObject json = super.generateJson();
		if(isValidString(State)){
			json.addProperty("State", State);
		}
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

	public RallySchedulableArtifact getWorkProduct() {
		return WorkProduct;
	}

	public void setWorkProduct(RallySchedulableArtifact workProduct) {
		WorkProduct = workProduct;
	}
	
	
	
}
