package com.ralrerix.rally.tools.rallyobjects;

import java.io.IOException;

public class RallySCMRepository extends RallyObject {

	/**
	 * Cached for all callers. A name Rally does not know is cached with a null _ref.
	 */
	private static RallySCMRepository clearCase = null;

	/**
	 * @return the SCMRepository named "ClearCase", looked up in Rally until a lookup goes through
	 */
	public static RallySCMRepository getClearCase() {
		if (clearCase == null) {
			clearCase = new RallySCMRepository();
			try {
				clearCase._ref = queryRefByName("scmrepository", "ClearCase");
			} catch (IOException e) {
				e.printStackTrace();
				// Dropping the cache on an I/O error makes the next call query again.
				clearCase = null;
			}
		}
		return clearCase;
	}
}
