/*
 * Maps each full name in column 0 of an Excel sheet to a Rally username. It appends one
 * "name,username" line per row to an output file and leaves the username blank when none is found.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class GetUsernameFromName {

	public static void main(String[] args) throws BiffException, IOException {
		String xlsFile = args[0];
		new GetUsernameFromName().getUsernames(xlsFile, Constants.FileToMapUsernameAndName);
	}
	
	public void getUsernames(String xlsFile, String strFilePath) throws BiffException, IOException {
		Workbook book = Workbook.getWorkbook(new File(xlsFile));
		Sheet sheet = book.getSheet(0);
		int len = sheet.getRows();
		for (int i = 1; i < len; i++) {
			Cell[] row = sheet.getRow(i);
			if (isValidRow(row)) {
				String name = row[0].getContents();
				// Splits on single spaces.
				String[] names = name.split(" ");
				
				// Only the first two words are used, swapped: "First Last" becomes "Last,First"; a
				// single-word name is passed as it is.
				String lastNameCommaFirstName = names.length > 1 ? names[1] + "," + names[0] : name;
				try {
					RallyUser userObj = UserMapping.getUser(lastNameCommaFirstName);
					// A user counts as found only when it has a ref and a non-empty username.
					if(userObj != null && userObj._ref != null
							&& userObj.getUserName() != null && userObj.getUserName().length() > 0) {
						DefectRecorder.getDefectRecorder().recordDefect(
								strFilePath,name + "," + userObj.getUserName(),true,false);
						
					}else {
						// A lookup failure, whether a missing user or an IOException, still writes
						// a line ending in a comma, so every valid input row yields one output
						// line.
						DefectRecorder.getDefectRecorder().recordDefect(
								strFilePath,name + ",",true,false);
					}
					
				} catch (IOException e) {
					DefectRecorder.getDefectRecorder().recordDefect(
								strFilePath,name + ",",true,false);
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
		if (row == null || row.length == 0 || row[0] == null || row[0].getContents() == null
				|| row[0].getContents().length() <= 0) {
			return false;
		}

		return true;
	}
}
