/*
 * Describes one file change inside a changeset and builds the body that RallyObject.create and
 * update send under the type name Change. The parent Changeset is sent as its _ref, and each
 * string field is sent only when it is non-null and non-empty.
 */
package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonObject;

public class RallyChange extends RallyObject {
	public String Action;
	public String Base;
	public RallyChangeSet Changeset;
	public String Extension;
	public String PathAndFilename;
	public String Uri;
	
	@Override
	public JsonObject generateJson() {
		JsonObject json = new JsonObject();

		//Changeset
		if (this.Changeset != null)
			json.addProperty("Changeset", this.Changeset._ref);
		
		//Action
		if (isValidString(this.Action))
			json.addProperty("Action", this.Action);
		
		//Base
		if (isValidString(this.Base))
			json.addProperty("Base", this.Base);
		
		//Extension
		if (isValidString(this.Extension))
			json.addProperty("Extension", this.Extension);
		
		//PathAndFileName
		if (isValidString(this.PathAndFilename))
			json.addProperty("PathAndFilename", this.PathAndFilename);
		
		//Uri
		if (isValidString(this.Uri))
			json.addProperty("Uri", this.Uri);
		
		return json;
	}
	
	private static final String TYPE = "Change";
	@Override
	public String getType(){
		return TYPE;
	}
}
