/*
 * Runs RallyBuildDefinition.main and expects two BuildDefinitions named Rally's Build, the second
 * carrying the project and build-server Uri checked below.
 */
package com.ralrerix.rally.tools.rallyobjects;

import static com.ralrerix.rally.tools.TestSupport.find;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class RallyBuildDefinitionTest {

	@Test
	public void testMainCreatesTheBuildDefinition() {
		RallyBuildDefinition.main(new String[0]);

		List<JsonObject> definitions = find("BuildDefinition", "Name", "Rally's Build");
		Assert.assertEquals(2, definitions.size());
		Assert.assertEquals("/project/27601728733", definitions.get(1).get("Project").getAsString());
		Assert.assertEquals("https://build-server.example/build/", definitions.get(1).get("Uri").getAsString());
	}
}
