/*
 * Stops the shared Rally server first, so create and update must report failure by answering
 * false, not by throwing, both for a new object and for objects with a ref.
 */
package com.ralrerix.rally.tools.rallyobjects;

import static com.ralrerix.rally.tools.TestSupport.rally;

import org.junit.Assert;
import org.junit.Test;

public class RallyObjectTest {

	@Test
	public void testCreateAndUpdateAnswerFalseWhenRallyCannotBeReached() {
		rally().stop();

		Assert.assertFalse(new RallyBuildDefinition().create());

		RallyBuildDefinition definition = new RallyBuildDefinition();
		definition._ref = "/builddefinition/29720503055";
		Assert.assertFalse(definition.update());

		RallyUserStory story = new RallyUserStory();
		story._ref = "/hierarchicalrequirement/31000002312";
		story.setScheduleState("Completed");
		Assert.assertFalse(story.update());
	}
}
