/*
 * An unchecked exception with an optional message, so callers need not declare or catch it.
 */
package com.ralrerix.rally.tools.rallyobjects;

public class RallyObjectNotFoundException extends RuntimeException {

	public RallyObjectNotFoundException() {
		super();
	}

	public RallyObjectNotFoundException(String message) {
		super(message);
	}

}
