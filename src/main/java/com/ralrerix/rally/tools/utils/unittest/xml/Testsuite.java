/*
 * JAXB binding of a test suite element, holding its testcase children in document order, with an
 * empty list when there are none.
 */
package com.ralrerix.rally.tools.utils.unittest.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Testsuite {
	protected List<Testcase> testcase = new ArrayList<Testcase>();

	public List<Testcase> getTestcase() {
		return testcase;
	}
}
