/*
 * JUnit test expecting one Testsuites from data/unit.xml and two from the data folder, relative to
 * the working directory. Since failing entries are skipped, the count of two needs exactly two
 * parseable files there.
 */
package com.ralrerix.rally.tools.utils.unittest;

import com.ralrerix.rally.tools.utils.unittest.xml.Testsuites;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.junit.Assert;
import org.junit.Test;

public class UnitTestResultParserTest {	
	
	@Test
	public void testParse() {
		
		List<Testsuites> lResult;
		try {
			lResult = UnitTestResultParser.parse(new File("data/unit.xml"));
			
			Assert.assertNotNull(lResult);
			Assert.assertEquals(lResult.size(), 1);
			
			lResult = UnitTestResultParser.parse(new File("data"));
			
			Assert.assertNotNull(lResult);
			Assert.assertEquals(lResult.size(), 2);
			
		} catch (IOException | JAXBException e) {
			Assert.fail("Exception thrown: " + e.getMessage());
		}
	}

}
