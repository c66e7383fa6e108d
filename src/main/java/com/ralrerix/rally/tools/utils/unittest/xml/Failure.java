package com.ralrerix.rally.tools.utils.unittest.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A &lt;failure&gt; or &lt;error&gt; element of a test case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Failure {
	/**
	 * Holds the element's text body; its attributes are not mapped.
	 */
	@XmlValue
	protected String content;

	public String getContent() {
		return content;
	}
}
