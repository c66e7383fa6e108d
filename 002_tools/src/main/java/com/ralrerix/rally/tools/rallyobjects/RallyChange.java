package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;

/**
 * A Change represents a single File/Path in a given ChangeSet.
 * 
 */
public class RallyChange extends RallyObject
{

    /**
     * The current <code>ChangeSet</code> model this <code>Change</code> is tied to.
     */
    public RallyChangeSet Changeset;

    /**
     * The action applied to this Change.
     */
    public String Action;

    /**
     * The original file version.
     */
    public String Base;

    /**
     * The file extension providing a summary category for the kind of file changed, for example, .config.
     */
    public String Extension;

    /**
     * The full path of the Change, including file name.
     */
    public String PathAndFilename;

    /**
     * The Uri to get to this Change.
     */
    public String Uri;

	private static final String TYPE = "Change";

	@Override
	public JsonObject generateJson()
	{
		JsonObject json = new JsonObject();
		if(Changeset != null) json.addProperty("Changeset", this.Changeset._ref);
		if ( isValidString(Action) ) json.addProperty("Action", this.Action);
		if ( isValidString(Base) ) json.addProperty("Base", this.Base);
		if ( isValidString(Extension) ) json.addProperty("Extension", this.Extension);
		if ( isValidString(PathAndFilename) ) json.addProperty("PathAndFilename", this.PathAndFilename);
		if ( isValidString(Uri) ) json.addProperty("Uri", this.Uri);
		
		return json;
	}
	
	@Override
	public String getType()
	{
		return TYPE;
	}
}
