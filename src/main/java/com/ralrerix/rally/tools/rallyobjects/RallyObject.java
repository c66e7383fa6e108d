/*
 * Base for the Rally record types: it holds the _ref that names a record on the server and runs
 * create, update and delete through the Rally REST client. Each request body comes from
 * generateJson and each type name from getType, which subclasses override and which both return
 * null here. create stores the server's relative ref in _ref, and update and delete then target
 * it, so create or a query that fills _ref must come first. Failures are printed and reported as
 * false rather than thrown.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.CreateRequest;
import com.rallydev.rest.request.DeleteRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.request.UpdateRequest;
import com.rallydev.rest.response.CreateResponse;
import com.rallydev.rest.response.DeleteResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.response.UpdateResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.Arrays;

public class RallyObject {
	public String _ref;
	
	/**
	 * Rejects only null and the empty string, so a single space counts as valid.
	 */
	protected boolean isValidString(String param) {
		if (param != null && param.length() > 0)
			return true;
		else
			return false;
	}
	
	public JsonObject generateJson(){return null;};
	
	/**
	 * Null or zero-length input gives null rather than an empty array. Null entries are dropped,
	 * so a, null becomes an array holding just a.
	 */
	protected JsonArray generateJsonArray(String[] strings) {
		JsonArray array = new JsonArray();
		if (strings == null || strings.length == 0)
			return null;
		for (String s : strings){
			if (s != null)
				array.add(new JsonPrimitive(s));
		}
		return array;
	}
	
	/**
	 * Maps each object to its _ref string. A null object leaves a null slot that generateJsonArray
	 * then drops, so a mix of one object and one null gives a one-element array.
	 */
	protected JsonArray generateJsonArrayFromObjects(RallyObject[] objects) {
		if (objects == null || objects.length == 0)
			return null;
		String[] strings = new String[objects.length];
		for(int i = 0; i < objects.length; i ++){
			if (objects[i] != null)
				strings[i] = objects[i]._ref;
		}
		
		return generateJsonArray(strings);
	}
	
	public String getType(){
		return null;
	}
	
	/**
	 * Find the object of the given type and Name in Rally.
	 * 
	 * @return the relative _ref of the first match, or null if there is none
	 */
	protected static String queryRefByName(String type, String name) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		QueryRequest queryRequest = new QueryRequest(type);
		queryRequest.setFetch(new Fetch("Name"));
		queryRequest.setQueryFilter(new QueryFilter("Name", "=", name));
		// An IOException from the query passes to the caller here, whereas create, update and
		// delete catch it and return false.
		QueryResponse queryResponse = restApi.query(queryRequest);
		if (!queryResponse.wasSuccessful() || queryResponse.getResults().size() == 0)
			return null;
		return Ref.getRelativeRef(queryResponse.getResults().get(0).getAsJsonObject().get("_ref").getAsString());
	}
	
	
	
	/**
	 * Builds a new client on each call and posts generateJson under getType. On success it
	 * replaces _ref with the relative ref from the response. On an IOException or a server error
	 * it returns false and leaves _ref unchanged.
	 */
	public boolean create(){

		RallyRestApi restApi= RallyRestApiBuilder.getApi().build();
		System.out.println("Create object: " + getType());
		
		JsonObject json = this.generateJson();
		System.out.println("Create " + getType() + " : " + json.toString());

		CreateRequest createRequest = new CreateRequest(getType(), json);
		CreateResponse createResponse = null;
		try {
			createResponse = restApi.create(createRequest);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	    if(createResponse.wasSuccessful()){
	    	String ref = Ref.getRelativeRef(createResponse.getObject().get("_ref").getAsString());
	        this._ref = ref;
	        System.out.println(String.format("Successfully created Rally Object: %s", ref));
	        return true;
	    }else{
	        System.err.println("The following errors occurred: ");
	        for (String err : createResponse.getErrors()) {
	            System.err.println("\t" + err);
	        }
	        return false;
	    }
	}

	/**
	 * Sends the full generateJson body to this._ref. Any field left unset is simply absent from
	 * the request.
	 */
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
		    System.out.println("Successfully updated object: " + this._ref);
			return true;
		}else{
			System.err.println(Arrays.toString(updateResponse.getErrors()));
			return false;
		}
	}
	
	public boolean delete() {
		// Checking _ref first means no request is made for an object that was never created or
		// loaded.
		if (!isValidString(this._ref)) {
			System.err.println("Cannot delete " + getType() + ": it has no _ref");
			return false;
		}
		RallyRestApi restApi= RallyRestApiBuilder.getApi().build();
		try {
			DeleteResponse deleteResponse = restApi.delete(new DeleteRequest(this._ref));
			if (deleteResponse.wasSuccessful()) {
				System.out.println("Successfully deleted object: " + this._ref);
				return true;
			}
			System.err.println(Arrays.toString(deleteResponse.getErrors()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean read() {
		
		return false;
	}
}
