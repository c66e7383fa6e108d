/*
 * Removes the team members of each Rally project named in column 0 of the first sheet of an Excel
 * file, one project per row, in the fixed workspace from Constants.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class DeleteTeamMemberships {
	
	public static void main(String[] args) throws IOException, BiffException {
		String xlsFile = args[0];
		new DeleteTeamMemberships().deleteTeamMemberships(xlsFile);
	}
	
	
	private void deleteTeamMemberships(String xlsFile) throws IOException, BiffException {
		Workbook book = Workbook.getWorkbook(new File(xlsFile));
		Sheet sheet = book.getSheet(0);
		int len = sheet.getRows();
		// Row 0 is a header; rows with an empty first cell are skipped.
		for (int i = 1; i < len; i++) {
			Cell[] row = sheet.getRow(i);
			if (isValidRow(row)) {
				String projectName = row[0].getContents();
				RallyProject project = new RallyProject(projectName, Constants.RalreRixWorkspace);
				
				project.deleteTeamMembers();
			}
		}
		book.close();
	}

	/**
	 * check if the current row is valid or invalid
	 * @param row
	 * @return
	 */
	private boolean isValidRow(Cell[] row) {
		// Valid only when the first cell exists and is non-empty.
		if(row==null || row.length==0 || row[0]==null || row[0].getContents()==null || row[0].getContents().length()<=0) {
			return false;
		}
		
		return true;
	}
}
