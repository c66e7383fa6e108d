/*
 * Creates a Rally build record from a build number and a set of changeset refs, then links each
 * changeset to that build. After the base execute runs, argument 0 gives the build number and
 * argument 1 gives the refs. Each ref is wrapped as a RallyChangeSet on the build, and the result
 * of build.create() is returned.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyBuild;
import com.ralrerix.rally.tools.rallyobjects.RallyBuildDefinition;
import com.ralrerix.rally.tools.rallyobjects.RallyChangeSet;
import com.ralrerix.rally.tools.utils.FileUtils;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.File;

public class UpdatetBuildStatusInChangeSets extends Operation
{

	public UpdatetBuildStatusInChangeSets(String... inputs)
	{
		super(inputs);
	}

	@Override
	public boolean execute()
	{
		super.execute();

		String lstrbuildNo = this.getArg(0);
		String lstrChangeSetRefs = this.getArg(1);
		
		// The second argument is either a file of refs (one per line) or a comma-separated list
		File changesetFile = new File(lstrChangeSetRefs);
		String[] astrChangeSet = null;
		// An existing path is read and split per line; anything else is split on commas, so "a,b"
		// gives two refs and a single ref gives one.
		if(changesetFile.exists()){
			lstrChangeSetRefs = FileUtils.read(lstrChangeSetRefs);
			astrChangeSet = lstrChangeSetRefs.split("\n");
		} else{
			astrChangeSet = lstrChangeSetRefs.split(",");
		}
		
		
		RallyBuild build = new RallyBuild();
		build.BuildDefinition = RallyBuildDefinition.getMyBuildDefinition();
		build.Duration = 12d;
		build.Number = lstrbuildNo;
		build.Message = "This is Alex's Build";
		build.Start = TimeUtils.getCurrentDateTime();
		build.Status = "FAILURE";
		build.Uri = "https://build-server.example/build/";
		for (String strChangeSetRef : astrChangeSet)
		{
			build.Changesets.add(new RallyChangeSet(strChangeSetRef));
		}
		return build.create();
	}

}
