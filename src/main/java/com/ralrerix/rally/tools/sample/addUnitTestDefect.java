/*
 * Turns the test cases in a unit test result XML file into defect records. The file named by the
 * first argument is parsed into groups of suites. Each test case in each suite becomes a defect
 * tied to one fixed project reference and one fixed story reference, and is then inserted.
 */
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

/**
 * <p/>
 * Utility to add Unit Test Results to Rally as Defects
 * <p/>
 * 1. Read Unit Test Results XML result file
 * <p/>
 * 2. Parse XML
 * <p/>
 * 3. Attach each Test Case as a Defect to a Specific Rally Story
 */

public class addUnitTestDefect 
{
    public static void main( String[] args )
            throws IOException, JAXBException
    {

        // Both references are fixed in code, so every defect created in one run gets the same
        // project and the same story.
        String projectRef = "/project/28253088287";

        String storyRef = "/hierarchicalrequirement/29261711545";

        // With no arguments the program exits without reading or creating anything.
        if (args.length > 0) 
        {        

            // Parsing sits outside the per-case try, so anything it throws ends the run before any
            // defect is created.
            List<Testsuites> lSuites = UnitTestResultParser.parse( new File (args[0]));


            for (Testsuites testsuites : lSuites)
            {
                for (Testsuite testsuite : testsuites.getTestsuite())
                {

                    for (Testcase testcase : testsuite.getTestcase())
                    {
                        // The try wraps a single test case, so a failure to build or insert one
                        // defect is printed and the loop moves on to the next case.
                        try
                        {
                            RallyDefect lDefect = RallyDefectFactory.create(testcase);
                            
                            lDefect.setProject(projectRef);
                            lDefect.setRequirement(storyRef);
                            
                            lDefect.insert();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }

            }

        }
    }
}
