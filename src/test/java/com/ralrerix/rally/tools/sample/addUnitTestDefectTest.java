/*
 * Feeds XML test reports to addUnitTestDefect.main and checks the result. A failing case becomes a
 * Defect named [UT] Failure <method> on <class>, with the failure text in its description. A case
 * with no failure or error is noted in data/errorsFile.txt.
 */
package com.ralrerix.rally.tools.sample;

import static com.ralrerix.rally.tools.TestSupport.*;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import com.google.gson.JsonObject;

public class addUnitTestDefectTest {

	@Test
	public void testFailingCaseBecomesDefect() throws Exception {
		deleteFiles("data/errorsFile.txt");

		addUnitTestDefect.main(new String[] { "data/unit.xml" });

		List<JsonObject> defects = find("Defect", "Requirement", "/hierarchicalrequirement/29261711545");
		Assert.assertEquals(1, defects.size());
		Assert.assertEquals("[UT] Failure testDivide on com.example.CalculatorTest", defects.get(0).get("Name").getAsString());
		Assert.assertEquals("/project/28253088287", defects.get(0).get("Project").getAsString());
		Assert.assertTrue(defects.get(0).get("Description").getAsString().contains("expected 2 but was 3"));
		Assert.assertTrue(fileText("data/errorsFile.txt").contains("No failure or error was found in test case testAdd"));

		addUnitTestDefect.main(new String[] { "data/unit-errors.xml" });
		// A case with an error is also named [UT] Failure, with the exception text in its
		// description.
		JsonObject error = find("Defect", "Name", "[UT] Failure testParse on com.example.ParserTest").get(0);
		Assert.assertTrue(error.get("Description").getAsString().contains("java.lang.NullPointerException at Parser.parse"));
	}
}
