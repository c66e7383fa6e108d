/*
 * Tags Rally defects from flags held in the TQMS database for each defect's TQMS ID. The IDs come
 * either from the first column of a spreadsheet or from a Rally query for defects whose c_TQMSID
 * field is set. Both paths pass each ID to addTag. addTag checks the stability, performance and
 * regression flags, looks the defect up by its TQMS custom field, adds the matching tags, updates
 * the defect and appends a line to a results file.
 */
package com.ralrerix.rally.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyTag;
import com.ralrerix.rally.tools.tqms.database.TQMSConnector;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;
import com.ralrerix.rally.tools.tqms.mapping.TagMapping;
import com.ralrerix.rally.tools.utils.unittest.UselessTestCaseException;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * This class is to add tag to rally defect with TQMS ID stored in Rally Defect custom fields.
 */
public class AddTagToRallyDefect {
	/** Stability or Performance **/
	public static String[] flags = {TagMapping.STABILITY_TQMS, TagMapping.PERFORMANCE_TQMS};
	
	/**
	 * Add Tags from Tags File
	 */
	public void addTagFromTQMSVersionFile(String xlsFile) {
		// The project dictionary is built before any row is handled.
		ProjectMapping.buildDict();
		try {
			Workbook book = Workbook.getWorkbook(new File(xlsFile));
			Sheet sheet = book.getSheet(0);
			int len = sheet.getRows();
			
			// One list is shared by all rows; addTag clears it before filling it for each ID.
			ArrayList<String> tempFlag = new ArrayList<String>();
			
			// Row 0 is skipped as a header, and rows with an empty first cell are ignored.
			for (int i = 1; i < len; i++) {
				Cell[] row = sheet.getRow(i);
				if (isValidRow(row)) {
					String issue_id = getID(sheet, i);
					addTag(tempFlag, issue_id);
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
	 * Add Tag to Defect 
	 * @param tempFlag
	 * @param issue_id
	 * @throws IOException
	 */
	private void addTag(ArrayList<String> tempFlag, String issue_id)
			throws IOException {
		// Every non-digit character is removed, so "TQ-0042" becomes "0042"; an ID with no digits
		// at all is skipped.
		issue_id = issue_id.replaceAll("[\\D]", "");
		
		if(issue_id.length()>0) {
			tempFlag.clear();
			for (int j = 0; j < flags.length; j++) {
				if (TQMSConnector.getInstance().isFlagEnabled(issue_id, flags[j])) {
					tempFlag.add(flags[j]);
				}
			}
			String regressionFlag = TQMSConnector.getInstance().getRegressionFlag(issue_id);
			
			// Nothing is fetched or written when no flag is enabled and the regression flag is not
			// "Yes" in any letter case.
			if(tempFlag.size()<=0 && !regressionFlag.equalsIgnoreCase("Yes")) {
				return;
			}
			
			RallyDefect defect = RallyDefectFactory.getDefectWithTQMSCustomFieldAs(issue_id);
			// A null defect means no Rally defect carries this TQMS ID, and the ID is passed over
			// without a record.
			if(defect != null) {
				String message = "";
				for(int j = 0; j < tempFlag.size(); j++) {
					defect.getTags().add(new RallyTag(TagMapping.getTag(tempFlag.get(j))));
					message = message + "," + TagMapping.getTag(tempFlag.get(j));
				}
				
				if(regressionFlag.equalsIgnoreCase("Yes")) {
					defect.getTags().add(new RallyTag("Regression"));
					message = message + "," + "Regression";
				}
				
				// Tags reach Rally only through this single update, after all of them have been
				// added to the defect.
				defect.update();
				
				// The record reads ID, formatted ID, then each tag, for example
				// "0042,DE100,Regression", and is written with one more leading comma.
				message = issue_id + "," + defect.getFormattedID() + message;
				DefectRecorder.getDefectRecorder().recordDefect("./data/AddTagToRallyDefect.txt", "," + message, true);
			}
		}
	}
	
	/**
	 * Add tag from TQMS From Rally API
	 */
	public void addTagFromTQMSVersionRallyAPI() {
		
		RallyRestApi restApi= RallyRestApiBuilder.getApi().build();
		
		System.out.println("Querying all defects with custom field  ...");
        QueryRequest defects = new QueryRequest("defect");

        defects.setFetch(new Fetch(new String[] {"FormattedID", "Name", 
        		"State", "ScheduleState", "c_TQMSID"}));

        // Only defects whose c_TQMSID is not the empty string are returned, sorted ascending by
        // that ID.
        defects.setQueryFilter(new QueryFilter("c_TQMSID", "!=", "\"\""));

        defects.setOrder("c_TQMSID ASC");
        
        // At most 3000 defects are read by this query.
        defects.setLimit(3000);
        RallyDefect defect = null;
        try {
            QueryResponse queryResponse = restApi.query(defects);
            if (queryResponse.wasSuccessful()) {
                for (JsonElement result : queryResponse.getResults()) {
                    // The defect built here only feeds the console line and the TQMS ID; addTag
                    // looks the defect up again by that ID.
                    defect = new RallyDefect();
                    JsonObject jsonDefect = result.getAsJsonObject();
                    
                    defect.setFormattedID(jsonDefect.get("FormattedID").getAsString());
                    defect.setName(jsonDefect.get("Name").getAsString());
                    defect.setState(jsonDefect.get("State").getAsString());
                    defect.setScheduleState(jsonDefect.get("ScheduleState").getAsString());
                    // The ref is stored in relative form.
                    defect._ref = Ref.getRelativeRef(jsonDefect.get("_ref").getAsString());
                    defect.setC_TQMSID(jsonDefect.get("c_TQMSID").getAsString());
                    
                    System.out.println(defect.getC_TQMSID()+","+defect.getFormattedID());
                    
                    // A fresh list for each defect, which addTag clears again before use.
                    ArrayList<String> tempTag = new ArrayList<String>();
                    
                    addTag(tempTag, defect.getC_TQMSID());
                }
            } else {
                System.err.println("The following errors occurred: ");
                for (String err : queryResponse.getErrors()) {
                    System.err.println("\t" + err);
                }
            }
        } catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * returns the issue ID in the first column of the row, or an empty string if the row is invalid
	 */
	private String getID(Sheet sheet, int i) {
		Cell[] row = sheet.getRow(i);
		// An invalid row gives "", which addTag reduces to no digits and ignores.
		if(isValidRow(row)) {
			return row[0].getContents();
		}
		return "";
	}

	private boolean isValidRow(Cell[] row) {
		// A row is valid only if its first cell exists and has non-empty contents.
		if(row==null || row.length==0 || row[0]==null || row[0].getContents()==null || row[0].getContents().length()<=0) {
			return false;
		}
		
		return true;
	}
	
	public static void main(String[] args) throws UselessTestCaseException {
		// Runs the Rally-query path.
		new AddTagToRallyDefect().addTagFromTQMSVersionRallyAPI();
	}
}
