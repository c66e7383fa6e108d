/*
 * Holds one TQMS issue as public string fields, filled either from a spreadsheet row range or from
 * the TQMS database by ID. Both paths first copy positional columns into fields. They then fetch
 * the full description, document flag and comments from the TQMSConnector singleton using the ID
 * just read, so ID must be set first. The sheet path also joins TS cases and priorities across
 * several rows and scores them with TSHelper. The database path instead looks up the dev lead and
 * dev lead group in two local workbook files.
 */
package com.ralrerix.rally.tools.tqms;

import com.ralrerix.rally.tools.tqms.database.TQMSConnector;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class TQMSIssue {
	
	public String ID;
	public String Product;
	public String Component;
	public String FeatureSet;
	public String Feature;
	public String Status;
	public String Event;
	public String Severity;
	public String ActionPriority;
	public String TS_Cases;
	public Double Pain_Index;
	public String Finder;
	public String Owner;
	public String Build_Found;
	public String Build_Tested;
	public String Build_Fixed;
	public String Cost_Estimate;
	public String Short_Description;
	public String Full_Description;
	public String Documentation;
	public String Regression;
	public String Date_Found;
	public String Last_Update;
	public String Date_Fixed;
	public String Comments;
	public String Attached_Documents;
	public String Dev_Lead;
	public String Current_Tech_State;
	public String Current_Ownership;
	public String QE;	// TEST RESULT CHECK BY
	public String Developer;	//ASSIGNED TO
	public String Dev_Lead_Group;	// Mapping by Dev Lead
	public String Flag;
	
	protected String Language;
	protected String Source_of_Issue;
	protected String Commitment;
	protected String Business_Case;
	protected String Full_Text;
	protected String Specifications;
	protected String Not_in_Watch_List;
	protected String Last_Read;
	protected String Current_Status;
	protected String TS_Priority;
	
	/**
	 * The range runs from start inclusive to end exclusive; row start carries the general info,
	 * and every row in the range contributes one TS entry.
	 */
	public TQMSIssue(Sheet sheet, int start, int end) {		
		readFromRow(sheet, start, end);		
	};
	
	/**
	 * Throws a RuntimeException when the database returns no record for the ID.
	 */
	public TQMSIssue(String tqmsID) {
		readFromDB(tqmsID);		
	};
	
	public void readFromRow(Sheet sheet, int start, int end) {
		int i, count;
		String lTS_Cases = "";
		String lTS_Priorities = "";
		String[] cells ;
		
		//Read general info of the TQMS Issue
		Cell[] row0 = sheet.getRow(start);
		cells = new String[row0.length];
		for (i=0; i<row0.length; i++)
			cells[i] = row0[i].getContents();
		
		// A row with no cells is rejected before any field is set.
		if (cells==null || cells.length <=0) 
			throw new RuntimeException("Reading TQMS issue failed: "+start);
		//trailing blank cells are not in the row: read them as blank
		cells = Arrays.copyOf(cells, Math.max(cells.length, 28));
		Arrays.fill(cells, row0.length, cells.length, "");
		
		// Columns 1, 3, 4 and 26 are not copied here; 3 and 4 are read per row in the TS loop
		// below.
		ID = cells[0];
		Short_Description = cells[2];
		ActionPriority = cells[5];
		Build_Fixed = cells[6];
		Build_Found = cells[7];
		Build_Tested = cells[8];
		Component = cells[9];
		Current_Ownership = cells[10];
		Status = cells[11];
		Dev_Lead_Group = cells[12];
		Owner = cells[13];
		Developer = cells[14];
		Event = cells[15];
		Feature = cells[16];
		FeatureSet = cells[17];
		Finder = cells[18];
		Date_Found = cells[19];
		Last_Update = cells[20];
		Date_Fixed = cells[21];
		Product = cells[22];
		QE = cells[23];
		Severity = cells[24];
		Current_Tech_State = cells[25];
		Dev_Lead = cells[27];
		
		//Get full description
		Full_Description = TQMSConnector.getInstance().getFullDescription(ID);
		
		//Get Document Flag
		Documentation = TQMSConnector.getInstance().getDocumentFlag(ID);
		
		//Get Comments
		Comments = TQMSConnector.getInstance().getFullComment(ID);
		
		//Read TS info of the TQMS Issue
		for (i=start, count=0; i<end; i++) {
			//3:TS Cases; 4:TS Priority;
			Cell[] row = sheet.getRow(i);
			//Get the first TS info
			if (count++ == 0) {  
				// Every row in the range adds an entry even when its cell is missing, so entries
				// stay aligned with rows: priorities High, missing and Critic across three rows
				// give "High,,Critic".
				lTS_Cases = row.length > 3 ? row[3].getContents() : "";
				lTS_Priorities = row.length > 4 ? row[4].getContents() : "";
			} else { //Get other TS info(maybe multiple TS info)
				lTS_Cases = lTS_Cases + ',' + (row.length > 3 ? row[3].getContents() : ""); 
				lTS_Priorities = lTS_Priorities + ',' + (row.length > 4 ? row[4].getContents() : ""); 
			}
		}
		
		// An empty join leaves the field null, which also leaves Pain_Index null; this happens
		// when the range is empty or when a single row has no value.
		TS_Cases = lTS_Cases.length() > 0 ? lTS_Cases : null;
		TS_Priority = lTS_Priorities.length() > 0 ? lTS_Priorities : null;
		
		//Calculate the Pain Index
		if (TS_Priority!=null) {
			// For "High,,Critic" the pain index is 1.75 + 0.5 + 5 = 7.25.
			this.Pain_Index = TSHelper.getPainIndex(TS_Priority);
		}
	}
	
	/**
	 * The database array is positional: indexes 0 to 20 and 23 are copied, while Dev_Lead and
	 * Dev_Lead_Group come from the workbooks read below.
	 */
	public void readFromDB(String TQMSID) {
		String[] tqmsInfo = TQMSConnector.getInstance().getAllInfo(TQMSID);
		if(tqmsInfo==null)
			throw new RuntimeException("Reading TQMS issue from DB failed");
		ID = tqmsInfo[0];
		ActionPriority = tqmsInfo[1];
		Build_Fixed = tqmsInfo[2];
		Build_Found = tqmsInfo[3];
		Build_Tested = tqmsInfo[4];
		Component = tqmsInfo[5];
		Current_Ownership = tqmsInfo[6];
		Status = tqmsInfo[7];
		Owner = tqmsInfo[8];
		Developer = tqmsInfo[9];
		Event = tqmsInfo[10];
		Feature = tqmsInfo[11];
		FeatureSet = tqmsInfo[12];
		Finder = tqmsInfo[13];
		Date_Found = tqmsInfo[14];
		Last_Update = tqmsInfo[15];
		Date_Fixed = tqmsInfo[16];
		Product = tqmsInfo[17];
		QE = tqmsInfo[18];
		Severity = tqmsInfo[19];
		Current_Tech_State = tqmsInfo[20];
		Short_Description = tqmsInfo[23];
	
		//Get full description
		Full_Description = TQMSConnector.getInstance().getFullDescription(ID);
		
		//Get Document Flag
		Documentation = TQMSConnector.getInstance().getDocumentFlag(ID);
		
		//Get Comments
		Comments = TQMSConnector.getInstance().getFullComment(ID);
		
		// Relative paths, resolved against the process working directory.
		String devLeadRelationFile = "./data/DeveloperDevLeadRelation.xls";
		String devLeadGroupFile = "./data/DeveloperDevLeadGroup.xls";
		
		readDevLead(devLeadRelationFile, devLeadGroupFile);	
		
	}
	
	/**
	 * Each workbook's first sheet is scanned from row 1, and column 0 of the first row whose
	 * column 1 equals Developer is taken. With no match, or with a null Developer, the field keeps
	 * its value. A read error in one workbook is printed and does not stop the other from being
	 * read.
	 */
	private void readDevLead(String devLeadRelationFile, String devLeadGroupFile) {
		int i;
		//Get Dev Lead
		try {
			Workbook devLeadRelationBook = Workbook.getWorkbook(new File(devLeadRelationFile));
			Sheet devLeadRelationSheet = devLeadRelationBook.getSheet(0);
			
			int len = devLeadRelationSheet.getRows();
			String developer;
			for (i=1; i<len; i++) {
				Cell[] row = devLeadRelationSheet.getRow(i);
				// Rows failing isValidRow, such as blank lines, are skipped without ending the
				// scan.
				if(!isValidRow(row)) continue;
				//0:Dev Lead; 1:Developer;
				developer = row[1].getContents();
				if(developer.equals(Developer)) {
					Dev_Lead = row[0].getContents();
					break;
				}
			}
			
			devLeadRelationBook.close();
			
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Get Dev Lead Group
		try {
			Workbook devLeadGroupBook = Workbook.getWorkbook(new File(devLeadGroupFile));
			Sheet devLeadGroupSheet = devLeadGroupBook.getSheet(0);
			
			int len = devLeadGroupSheet.getRows();
			String developer;
			for (i=1; i<len; i++) {
				Cell[] row = devLeadGroupSheet.getRow(i);
				if(!isValidRow(row)) continue;
				//0:Dev Lead Group; 1:Developer;
				
				developer = row[1].getContents();
				if(developer.equals(Developer)) {
					Dev_Lead_Group = row[0].getContents();
					break;
				}
			}
			
			devLeadGroupBook.close();
			
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires at least two cells so that column 1 can be read, and a non-empty column 0 so that
	 * an empty lead or group is never assigned.
	 */
	private boolean isValidRow(Cell[] row) {
		if(row == null || row.length < 2) return false;
		if(row[0] == null) return false;
		
		String str = row[0].getContents();
		if(str == null) return false;
		if (str.length()<=0) return false;
		
		return true;
	}
	
	/**
	 * Pain_Index prints as null when no TS priority was read; Dev_Lead_Group is not part of the
	 * string.
	 */
	@Override
	 public String toString() {
		return "TQMSIssue ["
				+ "ID=" + ID
				+ ", Product=" + Product
				+ ", Component=" + Component
				+ ", FeatureSet=" + FeatureSet
				+ ", Feature=" + Feature
				+ ", Status=" + Status
				+ ", Event=" + Event
				+ ", Severity=" + Severity
				+ ", ActionPriority=" + ActionPriority
				+ ", TS_Cases=" + TS_Cases
				+ ", Pain_Index=" + Pain_Index
				+ ", Finder=" + Finder
				+ ", Owner=" + Owner
				+ ", Build_Found=" + Build_Found
				+ ", Build_Tested=" + Build_Tested
				+ ", Build_Fixed=" + Build_Fixed
				+ ", Cost_Estimate=" + Cost_Estimate
				+ ", Short_Description=" + Short_Description
				+ ", Full_Description=" + Full_Description
				+ ", Documentation=" + Documentation
				+ ", Regression=" + Regression
				+ ", Date_Found=" + Date_Found
				+ ", Last_Update=" + Last_Update
				+ ", Date_Fixed=" + Date_Fixed
				+ ", Comments=" + Comments
				+ ", Attached_Documents=" + Attached_Documents
				+ ", Dev_Lead=" + Dev_Lead
				+ ", Current_Tech_State=" + Current_Tech_State
				+ ", Current_Ownership=" + Current_Ownership
				+ ", QE=" + QE
				+ ", Developer=" + Developer
				+ ", Language=" + Language
				+ ", Source_of_Issue=" + Source_of_Issue
				+ ", Commitment=" + Commitment
				+ ", Business_Case=" + Business_Case
				+ ", Full_Text=" + Full_Text
				+ ", Specifications=" + Specifications
				+ ", Not_in_Watch_List=" + Not_in_Watch_List
				+ ", Last_Read=" + Last_Read
				+ ", Current_Status=" + Current_Status
				+ ", Flag=" + Flag
				+ ", TS_Priority=" + TS_Priority
				+ "]";
	}
}
