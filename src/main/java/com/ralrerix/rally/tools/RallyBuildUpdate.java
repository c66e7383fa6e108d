/*
 * Reads a build number and artifact IDs from the file named by the ids argument and marks those
 * artifacts complete for that build. If a changesets argument is given, it also records the build
 * status on those changesets. Any exception is printed and ends the run.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.CompleteArtifactsAfterBuildProcess;
import com.ralrerix.rally.tools.operations.UpdatetBuildStatusInChangeSets;
import com.ralrerix.rally.tools.utils.Args;
import com.ralrerix.rally.tools.utils.FileUtils;

/**
 * Main class to call Rally-Build update
 * 
 */
public class RallyBuildUpdate {

	public static void main(String[] args) {
	
		try {
			Args arguments = new Args(args);
			String lstrIDsFile = arguments.getValue("ids");

			String lstrChangesets = arguments.getValue("changesets");
			
			String lstrLog = arguments.getValue("log");
					
			if (lstrIDsFile == null || lstrIDsFile.isEmpty()) {
				System.err.println("Input File cannot be empty");
				return;
			}

			String lstrContent = FileUtils.read(lstrIDsFile);
			
			// The first line is the build number and each later line one formatted ID;
			// "B7\nDE1\nDE2" gives build "B7" and IDs "DE1,DE2".
			String [] lpaFormattedIDs = lstrContent.split("\n");
			
			String lstrBuildNo = lpaFormattedIDs[0];
			StringBuilder sbFormattedIDs = new StringBuilder();
			// A file with only a build line has no IDs and is rejected.
			if (lpaFormattedIDs.length < 2) {
				System.err.println("Input File " + lstrIDsFile + " is incorrect in format");
				return;
			}
			
			sbFormattedIDs.append(lpaFormattedIDs[1]);
			for (int i = 2; i < lpaFormattedIDs.length; ++i) {
				sbFormattedIDs.append("," + lpaFormattedIDs[i]);
			}
			boolean bSuccess = new CompleteArtifactsAfterBuildProcess(lstrBuildNo, sbFormattedIDs.toString(), lstrLog).run();
				
			if (!bSuccess) {
				System.err.println("Operation Failed: update artifacts status");
			} else {
				System.out.println("Operation Succeeded: update artifacts status");
			}

			// The changeset step runs even when the artifact update failed.
			if (lstrChangesets != null) {
				new UpdatetBuildStatusInChangeSets(lstrBuildNo, lstrChangesets).run();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
