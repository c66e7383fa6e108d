/*
 * Grants Rally project permissions, and optionally team membership, to users listed row by row in
 * the first sheet of an Excel file. Each row names a user, a project and a permission level, plus
 * yes/no flags. Failures are appended to an error file, and the run moves on to the next row.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.Constants;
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

	public static void main(String[] args) throws BiffException, IOException {
		String xlsFile = args[0];
		new AssignBulkUserPermissions().bulkAssignPermission(xlsFile);
	}

	public void bulkAssignPermission(String xlsFile) throws BiffException,
			IOException {
		Workbook book = Workbook.getWorkbook(new File(xlsFile));
		Sheet sheet = book.getSheet(0);
		int len = sheet.getRows();
		// Row 0 is a header; a row counts only when column 1, the username, is filled, and column
		// 0 is never read.
		for (int i = 1; i < len; i++) {
			Cell[] row = sheet.getRow(i);
			if (isValidRow(row)) {
				String username = row[1].getContents();
				// Trailing columns may be absent; a missing column becomes "", which counts as
				// "no" for the flags below.
				String projectName = row.length > 2 ? row[2].getContents() : "";
				String permission = row.length > 3 ? row[3].getContents() : "";
				
				String recursive = row.length > 4 ? row[4].getContents() : "";
				String membership = row.length > 5 ? row[5].getContents() : "";
				String resetMembership = row.length > 6 ? row[6].getContents() : "";
				
				boolean isRecursive = true;
				boolean isMembership = false;
				boolean isResetMembership = false;
				
				// Matching ignores case, so "YES" or "Yes" turns the option on; any other text,
				// including blank, turns it off.
				if(recursive.toLowerCase().equals("yes")) {
					isRecursive = true;
				}else {
					isRecursive = false;
				}
				if(membership.toLowerCase().equals("yes")) {
					isMembership = true;
				}else {
					isMembership = false;
				}
				if(resetMembership.toLowerCase().equals("yes")) {
					isResetMembership = true;
				}else {
					isResetMembership = false;
				}
				
				try {
					RallyUser userObj = UserMapping.getUserByUsername(username);
					
					// Projects are looked up in the fixed workspace from Constants.
					RallyProject projectObj = new RallyProject(projectName, Constants.RalreRixWorkspace);
					RallyProjectPermissionEnum perm = RallyProjectPermissionEnum.getProjectPermissionFromString(permission);
					
					// A false result is logged as user not found, and no exception is raised.
					if(!projectObj.createProjectPermission(userObj, perm, isRecursive)) {
						DefectRecorder.getDefectRecorder().recordDefect(
								Constants.errorsFileUserBulkPermissions,
								"User " + username + " was not found, permissions not granted.  ",true);
					}
					// Membership is tried only when column 5 says yes; column 6 then decides
					// whether existing membership is reset.
					if(isMembership) {
						if(!projectObj.createProjectMembership(userObj, isResetMembership)) {
							DefectRecorder.getDefectRecorder().recordDefect(
									Constants.errorsFileUserBulkPermissions,
									"User " + username + " was not found, membership not granted.  ",true);
						}
					}
					
				} catch (IOException e) {
					// An IOException from any lookup or grant is logged with one combined message,
					// and the remaining rows still run.
					DefectRecorder.getDefectRecorder().recordDefect(
							Constants.errorsFileUserBulkPermissions,
							"User " + username + " was not found or permissions not granted.  ",true);
				}
			}
		}
		book.close();
	}

	/**
	 * check if the current row is valid or invalid
	 * 
	 * @param row
	 * @return
	 */
	private boolean isValidRow(Cell[] row) {
		if (row == null || row.length < 2 || row[1] == null || row[1].getContents() == null
				|| row[1].getContents().length() <= 0) {
			return false;
		}

		return true;
	}
}
