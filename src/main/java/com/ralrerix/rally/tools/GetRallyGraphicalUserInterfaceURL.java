/*
 * Prints the Rally web URL for the artifact number given as the first argument, or "NOT _FOUND".
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.rallyobjects.RallyArtifact;

public class GetRallyGraphicalUserInterfaceURL {

	public static void main(String[] args) {
		//args[0] artifact ID; all non-digit characters are stripped
		String strID = args[0];
		// For example "DE-123" becomes "123".
		strID = strID.replaceAll("[^0-9]*", "");
		RallyArtifact artifact = new RallyArtifact(strID); 
		// A null or empty ref means no artifact matched.
		if(artifact._ref != null && !artifact._ref.equals("")) {
			System.out.println(artifact.getURL());
		} else {
			System.out.println("NOT _FOUND");
		}
	}

}
