package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.request.UpdateRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.response.UpdateResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class RallyArtifact extends RallyObject
{
	protected String FormattedID;
	protected String Name;
	protected String Description;
	protected RallyConversationPost Discussion;
	protected Boolean Ready;

	public RallyArtifact()
	{
	}

	public RallyArtifact(String formattedID)
	{
		queryByFormattedID(formattedID);
	}

	protected void queryByFormattedID(String formattedID)
	{

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		System.out.println(new StringBuilder("Querying artifact by formatted ID...").append(formattedID).toString()); //$NON-NLS-1$
		QueryRequest queryRequest = new QueryRequest("artifact"); //$NON-NLS-1$
		queryRequest.setFetch(new Fetch(new String[] { "FormattedID", "Name", "Description", "Ready" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		queryRequest.setQueryFilter(new QueryFilter("FormattedID", "=", formattedID)); //$NON-NLS-1$ //$NON-NLS-2$
		queryRequest.setOrder("FormattedID ASC"); //$NON-NLS-1$

		QueryResponse queryResponse;
		try
		{
			queryResponse = restApi.query(queryRequest);

			if (!queryResponse.wasSuccessful())
			{
				System.err.println("The following errors occurred: "); //$NON-NLS-1$
				for (String err : queryResponse.getErrors())
				{
					System.err.println(new StringBuilder("\t").append(err).toString()); //$NON-NLS-1$
				}
				return;
			}

			Iterator<JsonElement> iterator = queryResponse.getResults().iterator();
			if (iterator.hasNext())
			{
				/*
				 * use the first matching artifact
				 */
				JsonElement result = iterator.next();
				JsonObject resonseJSON = result.getAsJsonObject();
				FormattedID = resonseJSON.get("FormattedID").getAsString(); //$NON-NLS-1$
				Name = resonseJSON.get("Name").getAsString(); //$NON-NLS-1$
				Description = resonseJSON.get("Description").getAsString(); //$NON-NLS-1$
				Ready = resonseJSON.get("Ready").getAsBoolean(); //$NON-NLS-1$
				_ref = resonseJSON.get("_ref").getAsString(); //$NON-NLS-1$
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void setProject(String projectRef){
		//TODO: Implement this
	}
	
	@Override
	public JsonObject generateJson()
	{
		JsonObject json = new JsonObject();
		if ( isValidString(FormattedID) )
		{
			json.addProperty("FormattedID", this.FormattedID);
		} 
		
		if ( isValidString(Name) )
		{
			json.addProperty("Name", this.Name);
		}
		
		if ( isValidString(Description) )
		{
			json.addProperty("Description", this.Description);
		} 
		
		if( Ready != null )
		{
			json.addProperty("Ready", this.Ready);
		}
		
		return json;
	}
	
	@Override
	public boolean update()
	{
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		
		/*
		 * Prepare for the update
		 */
		JsonObject updateJSON = generateJson();
		UpdateRequest updateRequset = new UpdateRequest(this._ref, updateJSON);
		
		/*
		 * Send the update request
		 */
		UpdateResponse updateResponse = null;
		try
		{
			updateResponse = restApi.update(updateRequset);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		if(updateResponse == null){
			return false;
		}
		
		if(updateResponse.wasSuccessful()){
			System.out.println(new StringBuilder("Successfully updated artifact: ").append(this.FormattedID).toString());
			return true;
		}else{
			System.err.println(Arrays.toString(updateResponse.getErrors()));
			return false;
		}
	

	}

	public String getFormattedID()
	{
		return FormattedID;
	}

	public void setFormattedID(String formattedID)
	{
		FormattedID = formattedID;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public RallyConversationPost getDiscussion()
	{
		return Discussion;
	}

	public void setDiscussion(RallyConversationPost discussion)
	{
		Discussion = discussion;
	}

	public Boolean getReady()
	{
		return Ready;
	}

	public void setReady(Boolean ready)
	{
		Ready = ready;
	}
}
