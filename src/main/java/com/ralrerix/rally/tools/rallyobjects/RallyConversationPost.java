/*
 * Posts a comment on a Rally artifact as a conversation post, authored by the user that
 * RallyUser.getRallyUserRef returns. All the work happens in the constructor: it builds a REST
 * client, sends the create request, and keeps the relative ref of the new post in _ref.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.CreateRequest;
import com.rallydev.rest.response.CreateResponse;
import com.rallydev.rest.util.Ref;

import java.io.IOException;

public class RallyConversationPost
{
	String _ref;
	
	public RallyConversationPost(String comments, String artifactRef) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

        JsonObject newDiscussion = new JsonObject();
        newDiscussion.addProperty("Artifact", artifactRef); //$NON-NLS-1$
        newDiscussion.addProperty("PostNumber", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        newDiscussion.addProperty("Text", comments); //$NON-NLS-1$
        newDiscussion.addProperty("User", RallyUser.getRallyUserRef()); //$NON-NLS-1$

        CreateRequest createRequest = new CreateRequest("conversationpost", newDiscussion); //$NON-NLS-1$
        CreateResponse createResponse = restApi.create(createRequest);

        // On failure the errors go to standard error and the constructor returns without throwing.
        // Then _ref stays null, and no exception tells the caller that the post was not made.
        if (!createResponse.wasSuccessful())
        {
            System.err.println("The following errors occurred: "); //$NON-NLS-1$
            for (String err : createResponse.getErrors())
            {
                System.err.println("\t" + err);//$NON-NLS-1$
            }
            return;
        }

        _ref = Ref.getRelativeRef(createResponse.getObject().get("_ref").getAsString());//$NON-NLS-1$

        System.out.println(String.format("Created Rally ConversationPost Ref: %s", _ref)); //$NON-NLS-1$
	}
	
	public String getReference(){
		return null;
		
	}
}
