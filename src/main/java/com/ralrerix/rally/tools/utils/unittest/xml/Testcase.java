/*
 * JAXB binding of one test case element: name and classname come from its attributes, and each
 * failure or error child element becomes a Failure in the matching list.
 */
package com.ralrerix.rally.tools.utils.unittest.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Testcase {
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String classname;
	/**
	 * Both lists start empty, so a case with no failure or error children yields empty lists
	 * rather than null.
	 */
	protected List<Failure> failure = new ArrayList<Failure>();
	protected List<Failure> error = new ArrayList<Failure>();

	public String getName() {
		return name;
	}

	public String getClassname() {
		return classname;
	}

	public List<Failure> getFailure() {
		return failure;
	}

	public List<Failure> getError() {
		return error;
	}
}
