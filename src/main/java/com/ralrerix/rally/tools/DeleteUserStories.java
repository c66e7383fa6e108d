/*
 * Reads user story formatted IDs from the first column of the first sheet of the .xls workbook
 * named by the first argument. It deletes each story through RallyUserStory and records the
 * story's reference in the delete recorder file.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyUserStory;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class DeleteUserStories {

	public static void main(String[] args) {
		String xlsFile = args[0];
		
		try {
			Workbook book = Workbook.getWorkbook(new File(xlsFile));
			Sheet sheet = book.getSheet(0);
			int len = sheet.getRows();

			// The loop starts at row 1, so row 0 is treated as a header and skipped.
			for (int i = 1; i < len; i++) {
				Cell[] row = sheet.getRow(i);
				
				// the first entity is the user story's formatted ID
				RallyUserStory us = new RallyUserStory(row[0].getContents());
				us.delete();
				DefectRecorder.getDefectRecorder().recordDefect(Constants.deleteDefectRecorderFile, us._ref, true);
			}
			// end for all rows
			book.close();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

}
