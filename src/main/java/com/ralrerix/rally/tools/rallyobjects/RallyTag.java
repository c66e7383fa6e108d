package com.ralrerix.rally.tools.rallyobjects;

import java.io.IOException;

public class RallyTag extends RallyObject {

	/**
	 * Look the tag of the given name up in Rally. A name Rally does not know leaves _ref null.
	 * 
	 * @param name
	 */
	public RallyTag(String name) {
		// Names that fail isValidString skip the query and leave _ref null.
		if (!isValidString(name))
			return;
		try {
			this._ref = queryRefByName("tag", name);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
