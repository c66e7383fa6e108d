/*
 * JAXB root of a JUnit result file: each testsuite child is unmarshalled into the list, which
 * stays empty when the file holds no suites.
 */
package com.ralrerix.rally.tools.utils.unittest.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element of a JUnit result file.
 */
@XmlRootElement(name = "testsuites")
@XmlAccessorType(XmlAccessType.FIELD)
public class Testsuites {
	protected List<Testsuite> testsuite = new ArrayList<Testsuite>();

	public List<Testsuite> getTestsuite() {
		return testsuite;
	}
}
