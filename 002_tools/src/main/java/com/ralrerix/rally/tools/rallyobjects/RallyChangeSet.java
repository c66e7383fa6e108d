package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A ChangeSet represents a discrete set of changes for an SCM Repository.
 * 
 */
public class RallyChangeSet extends RallyObject
{

    /**
     * The list of Artifacts associated with this ChangeSet.
     */
    public ArrayList<RallyArtifact> Artifacts = new ArrayList<RallyArtifact>()
    {
    };

    /**
     * The author who checked in this change into SCM Repository.
     */
    public RallyUser Author;

    /**
     * The list of Builds associated with this ChangeSet.
     */
    public RallyBuild[] Builds = new RallyBuild[0];

    /**
     * The list of Changes contained in this ChangeSet.
     */
    public RallyChange[] Changes = new RallyChange[0];

    /**
     * the timestamp this change was committed into SCM Repository.
     */
    public String CommitTimeStamp;

    /**
     * The message associated with the commit.
     */
    public String Message;

    /**
     * The name associated with the commit.
     */
    public String Name;

    /**
     * The Revision for the change committed.
     */
    public String Revision;

    /**
     * The SCM Repository this ChangeSet is tied to.
     */
    public RallySCMRepository SCMRepository;

    /**
     * The Uri to get to this ChangeSet.
     */
    public String Uri;

    private static String TYPE = "ChangeSet";
    
    public RallyChangeSet(){
    	
    }
    
    public RallyChangeSet(String ref){
    	this._ref = ref;
    }

    @Override
    public String getType()
    {
        return TYPE;
    }

    @Override
    public JsonObject generateJson()
    {
        JsonObject json = new JsonObject();

        if (Author != null)
            json.addProperty("Author", Author._ref);
        if (isValidString(CommitTimeStamp))
            json.addProperty("CommitTimeStamp", CommitTimeStamp);
        if (isValidString(Message))
            json.addProperty("Message", Message);
        if (isValidString(Name))
            json.addProperty("Name", Name);
        if (isValidString(Revision))
            json.addProperty("Revision", Revision);
        if (SCMRepository != null)
            json.addProperty("SCMRepository", SCMRepository._ref);
        if (isValidString(Uri))
            json.addProperty("Uri", Uri);
        if (Artifacts != null)
        {
            JsonObject artifactsJson = new JsonObject();
            for (int i = 0; i < Artifacts.size(); ++i)
            {
                RallyArtifact artifact = Artifacts.get(i);
                artifactsJson.addProperty(String.valueOf(i), artifact._ref);
            }
            json.add("Artifacts", artifactsJson);
        }
        if (Builds != null)
        {
            json.add("Builds", generateJsonArrayFromObjects(Builds));
        }
        if (Changes != null)
        {
            json.add("Changes", generateJsonArrayFromObjects(Changes));
        }
        return json;
    }

    @Override
    public String toString()
    {
        return new StringBuilder("RallyChangeSet [Artifacts=").append(Artifacts).append(", Author=").append(Author).append(", Builds=")
                .append(Arrays.toString(Builds)).append(", Changes=").append(Arrays.toString(Changes)).append(", CommitTimeStamp=")
                .append(CommitTimeStamp).append(", Message=").append(Message).append(", Name=").append(Name).append(", Revision=")
                .append(Revision).append(", SCMRepository=").append(SCMRepository).append(", Uri=").append(Uri).append("]").toString();
    }

}
