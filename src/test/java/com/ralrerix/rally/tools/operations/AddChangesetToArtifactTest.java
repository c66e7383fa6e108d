/*
 * Runs the changeset operation for two defects, with an inline comment and two comma-separated
 * paths, and expects success.
 */
package com.ralrerix.rally.tools.operations;

import org.junit.Assert;
import org.junit.Test;

public class AddChangesetToArtifactTest
{
	@Test
	public void testRun()
	{
		// No action argument is passed, so each change uses "-" if the sixth argument comes back
		// null or empty.
		boolean success = new AddChangesetToArtifact("DE6203,DE6345", "127630", "For issue DE5599, Disable Define Geography context menu for remote dataset in onetier. For issue DE4875, Ignore exception for isAlive check in IfFeature tag.", "testuser", ("\\BIWebApp\\code\\html\\MSTRWeb\\javascript\\mojo\\js\\source\\vi\\ui\\DocDatasetUnitList.js" + "," + "\\BIWebApp\\code\\java\\src\\com\\microstrategy\\web\\app\\taglibs\\IfFeatureTagHelper.java")).run();
		
		Assert.assertTrue(success);
	}
}
