/*
 * Creates Rally defects from a TQMS export spreadsheet in which one issue may span several
 * consecutive rows that share the ID in column 0. convert groups those runs of rows and hands each
 * row range to insertIssueIntoRally. That method builds a TQMSIssue from the range, converts it
 * through RallyDefectFactory and records the new defect's ref when the insert succeeds.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class TQMS2RallyDefectConverter {

	
	/**
	 * Convert TQMS to Rally
	 */
	public void convert(String xlsFile) {
		ProjectMapping.buildDict();
		try {
			Workbook book = Workbook.getWorkbook(new File(xlsFile));
			Sheet sheet = book.getSheet(0);
			int len = sheet.getRows();
			for (int i = 1; i < len; i++) {
				Cell[] row = sheet.getRow(i);
				if (isValidRow(row)) {
					String issue_id = getID(sheet, i);
					
					// The inner loop scans ahead for the first row whose ID differs. With len 4,
					// rows 1–2 "A" and row 3 "B": j=3 differs, so rows 1 up to 3 form one issue, i
					// becomes 2 and the outer i++ moves to 3. Row 3 is then the last row and is
					// inserted alone with end len.
					if(i != len -1) {
						for(int j = i+1; j < len; j++) {
							String next_issue_id = getID(sheet, j);
							
							// An invalid row yields "" and so also ends a group.
							if(!next_issue_id.equals(issue_id)) {
								insertIssueIntoRally(sheet, i,j);
								i = j - 1;
								// Forces the inner loop to end after this pass.
								j = len - 1;
							} else {
								// Reaching the last row with the same ID means the group runs to
								// the end of the sheet.
								if(j==len-1) {
									insertIssueIntoRally(sheet, i,len);
									i = j;
								}
							}
						}
					} else {
						insertIssueIntoRally(sheet, i,len);
						
					}
				} 
			}
			book.close();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * returns the issue ID in the first column of the row, or an empty string if the row is invalid
	 */
	private String getID(Sheet sheet, int i) {
		Cell[] row = sheet.getRow(i);
		if(isValidRow(row)) {
			return row[0].getContents();
		}
		return "";
	}
	
	private boolean isValidRow(Cell[] row) {
		if(row==null || row.length==0 || row[0]==null || row[0].getContents()==null || row[0].getContents().length()<=0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Insert TQMS issue into Rally, then record down the defect reference
	 * @param sheet
	 */
	public void insertIssueIntoRally(Sheet sheet, int start, int end) {
		// start is the first row of the issue and end is the first row after its group.
		TQMSIssue tqms = new TQMSIssue(sheet, start, end);
		try {
			RallyDefect defect = RallyDefectFactory.create(tqms);
			
			// Only a successful insert is recorded; factory or insert failures are printed, and
			// convert goes on to the next issue.
			if (defect.insert()) {
				DefectRecorder rec = DefectRecorder.getDefectRecorder();
				rec.recordDefect(defect._ref);
			}
			
		} catch (UselessTQMSIssueException e) {
			
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * converts the spreadsheet given as the first argument
	 * @param args
	 */
	public static void main(String[] args) {
		String file = args[0];
		new TQMS2RallyDefectConverter().convert(file);
	}
}
