/*
 * Captures what the job prints: a known formatted id yields the artifact's detail page address,
 * and an unknown one yields the not-found marker.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.printed;

import org.junit.Assert;
import org.junit.Test;

public class GetRallyGraphicalUserInterfaceURLTest {

	@Test
	public void testDetailURLOrNotFound() throws Exception {
		// The expected address ends with the artifact's type and ObjectID.
		Assert.assertTrue(printed(() -> GetRallyGraphicalUserInterfaceURL.main(new String[] { "DE6203" }))
				.contains("https://rally1.rallydev.com/#/27601728733d/detail/defect/31000006203"));
		Assert.assertTrue(printed(() -> GetRallyGraphicalUserInterfaceURL.main(new String[] { "DE9999" }))
				.contains("NOT _FOUND"));
	}
}
