package com.ralrerix.rally.tools.factories;

import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallySchedulableArtifact;
import com.ralrerix.rally.tools.rallyobjects.RallyUserStory;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.GetRequest;
import com.rallydev.rest.response.GetResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.Ref;

import java.io.IOException;

/**
 * RallyObjectFactory is responsible of mainly creating engineering work items of defects or user stories.
 * It collects a few fields of the engineering work item (name, states, tasks reference, readiness)
 * with a single API request to the Rally server.
 *
 */
public class RallyObjectFactory {
    
    //engineering work item factory
    private static RallyObjectFactory factory = new RallyObjectFactory();
    
    /**
     * Get an instance of this factory for further use of return engineering work items
     * @return a RallyObjectFactory instance
     */
    public static RallyObjectFactory getRallyObjectFactory(){
        return factory;
    }
    
    
    /**
     * Returns a SchedulableArtifact object referred by ref.
     * Note: the returned SchedulableArtifact will return only few fields, the rest should be fetched by other methods
     * @param _ref the reference to the RallyObject as it is uniquely returned by Rally server
     * @return a RallySchedulableArtifact object which refers to the provided ref, or null if the ref is neither a defect nor a user story
     * @throws IOException in case there is a problem with connection to Rally server
     */
    public RallySchedulableArtifact getScheduledArtifactByRef(String _ref) throws IOException{
        RallySchedulableArtifact result = null;
        RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
        
        // Reduces the ref to its relative form, so it may be given as an absolute URL.
        GetRequest getArtifact = new GetRequest(Ref.getRelativeRef(_ref));
        // Every field read below except "_ref" must be in this list. JsonObject.get returns null
        // for an absent field, so the getAs call on it would throw.
        getArtifact.setFetch(new Fetch(new String[] { "FormattedID", "Name","State","ScheduleState","Tasks","Ready" }));
        GetResponse artifactRes = restApi.get(getArtifact);
        JsonObject workItemJson = artifactRes.getObject();
        
        // The type comes from the text of the ref, not from the response, and "defect" is tested
        // first. The request has already been sent, so any other ref still costs one server call
        // before returning null.
        if(_ref.contains("defect")){
            result = new RallyDefect();
            RallyDefect def = (RallyDefect)result;
            // Only defects carry State; user stories skip it.
            def.setState(workItemJson.get("State").getAsString());
        }else if(_ref.contains("hierarchicalrequirement")){
            result = new RallyUserStory();
        }else{
            return null;
        }
        result.setFormattedID(workItemJson.get("FormattedID").getAsString());
        result.setName(workItemJson.get("Name").getAsString());
        result._ref = workItemJson.get("_ref").getAsString();
        result.setScheduleState(workItemJson.get("ScheduleState").getAsString());
        // Tasks holds only a reference to the task collection, not the tasks themselves.
        result.setStrTasksRef(workItemJson.get("Tasks").getAsJsonObject().get("_ref").getAsString());
        result.setReady(workItemJson.get("Ready").getAsBoolean());
        
        return result;
        
    }

}
