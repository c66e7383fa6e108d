package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;
import com.ralrerix.rally.tools.rallyobjects.RallyProjectPermissionEnum;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class AssignBulkUserPermissions {

	public static void main(String[] args) throws BiffException,
			IOException {
		String xlsFile = args[0];
		AssignBulkUserPermissions instrAction = new AssignBulkUserPermissions();
		instrAction.bulkAssignPermission(xlsFile);
	}

	public void bulkAssignPermission(String xlsFile) throws BiffException,
			IOException {
		Workbook book = Workbook.getWorkbook(new File(xlsFile));
		Sheet sheet = book.getSheet(0);
		int len = sheet.getRows();

		for (int i = 1; i < len; i++) {
			Cell[] row = sheet.getRow(i);

			// the first entity cannot be null
			if (isValidRow(row)) {
				String username = row[1].getContents();
				String projectName = row[2].getContents();
			    String permission = row[3].getContents();
			    

			    try{
			        RallyUser userObj = UserMapping.getUserByUsername(username);
			        RallyProject projectObj = new RallyProject(projectName,"/workspace/27397600726");
			        RallyProjectPermissionEnum perm = RallyProjectPermissionEnum.getProjectPermissionFromString(permission);
			    	if (!projectObj.createProjectPermission(userObj, perm)){
			    		DefectRecorder.getDefectRecorder().recordDefect("./data/errorsFileUserBulkPermissionGranting",
							"User " + username + " was not found, permissions not granted.  ", true);
			    	}
			    	
			    	if (!projectObj.createProjectMembership(userObj)){
			    		DefectRecorder.getDefectRecorder().recordDefect("./data/errorsFileUserBulkPermissionGranting",
							"User " + username + " was not found, membership not granted.  ", true);
			    	}
			    } catch (IOException ie){
			    	//the user was not found or project was not editable-the insert failed.  
			        DefectRecorder.getDefectRecorder().recordDefect("./data/errorsFileUserBulkPermissionGranting",
						"User " + username + " was not found or permissions not granted.  ", true);
			    }
			}
			// end if
		}
		// end for all rows
	}

	private boolean isValidRow(Cell[] row) {
		if (row == null || row[0] == null || row[0].getContents() == null
				|| row[0].getContents().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

}
