package com.ralrerix.rally.tools.sample;

import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.utils.unittest.UnitTestResultParser;
import com.ralrerix.rally.tools.utils.unittest.xml.Testcase;
import com.ralrerix.rally.tools.utils.unittest.xml.Testsuite;
import com.ralrerix.rally.tools.utils.unittest.xml.Testsuites;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

public class addUnitTestDefect {
	
	public static void main(String[] args) throws IOException, JAXBException {
		String projectRef = "/project/28253088287";
		
		if (args.length>0) {
			List<Testsuites> lSuites = UnitTestResultParser.parse(new File(args[0]));
			for (Testsuites testsuites:lSuites) {
				for (Testsuite testsuite:testsuites.getTestsuite()) {
					for (Testcase testcase:testsuite.getTestcase()) {
						try {
							RallyDefect lDefect = RallyDefectFactory.create(testcase);
							lDefect.setProject(projectRef);
							lDefect.insert();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		}
	}

}
