package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.CompleteArtifactsAfterBuildProcess;
import com.ralrerix.rally.tools.utils.Args;
import com.ralrerix.rally.tools.utils.FileUtils;

public class RallyBuildUpdate {
    public static void main(String[] args) {
        Args arguments = new Args(args);

        String lstrIDsFile = arguments.getValue("ids");
        String lstrChangsets = arguments.getValue("changesets");
        String lstrLog = arguments.getValue("log");

        String lstrContent = FileUtils.read(lstrIDsFile);

        String[] arrLines = lstrContent.split("\n");
        String lstrBuildNo = arrLines[0];
        StringBuilder sbFormattedIDs = new StringBuilder();
        if (arrLines.length < 2) {
            System.err.println("Input File "+lstrIDsFile+" is incorrect in format");
            return;
        }

        sbFormattedIDs.append(arrLines[1]);
        for (int i=2; i<arrLines.length; i++)
        {
            sbFormattedIDs.append(","+arrLines[i]);
        }
        boolean bSuccess = false;
        
        bSuccess = (new CompleteArtifactsAfterBuildProcess(lstrBuildNo, sbFormattedIDs.toString(), lstrLog)).run();
        if (!bSuccess)
            System.err.println("Operation Failed: update artifacts status");
        else {
            System.out.println("Operation Succeeded: update artifacts status");
        }
    }
}
