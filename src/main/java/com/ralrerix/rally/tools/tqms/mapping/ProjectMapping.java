package com.ralrerix.rally.tools.tqms.mapping;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Mapping a TQMS product name to a Rally project name, and get the project object.
 */
public class ProjectMapping {

	/**
	 * Both maps stay empty until buildDict runs, and every lookup before then falls back.
	 */
	private static HashMap<String, String> mapTQMSProductToRallyProject = new HashMap<String, String>(); 
	private static HashMap<String, String> mapTQMSDevLeadToRallyProject = new HashMap<String, String>(); 

	private static HashMap<String, RallyProject> projectObjects = new HashMap<String, RallyProject>();
	
	private static RallyProject emptyProject = null;
	private static final String SEPARATOR = "/";
	
	/**
	 * Load the product/component and dev lead mappings from the sheets of TQMSProductRallyProjectMap.xls.
	 * The first row of each sheet is a header and is skipped.
	 */
	public static void buildDict() {

		// Cleared first so a reload drops pairs removed from the sheet.
		mapTQMSProductToRallyProject.clear();
		mapTQMSDevLeadToRallyProject.clear();
		
		try {
			Workbook book = Workbook.getWorkbook(new File(Constants.mapsFile));
			
			Sheet sheet = book.getSheet(Constants.mapTQMSProductComponentToRallyProjectSheet);
			int len = sheet.getRows();
			// Row 0 is the header. A later row with the same key overwrites an earlier one.
			for (int i = 1; i < len; i++) {
				Cell[] row = sheet.getRow(i);
				String strProduct = row[0].getContents();
				String strComponent = row[1].getContents();
				String strRallyProject = row[2].getContents();
				
				// Key format must match getTQMSProject, e.g. "Prod" and "Comp" give "Prod/Comp".
				mapTQMSProductToRallyProject.put(strProduct + SEPARATOR+strComponent, strRallyProject);
			}
			sheet = book.getSheet(Constants.mapTQMSDeveloperLeadToRallyProjectSheet);
			len = sheet.getRows();
			for (int i = 1; i < len; i++) {
				Cell[] row = sheet.getRow(i);
				String strDevLead = row[0].getContents();
				String strRallyProject = row[1].getContents();
				
				mapTQMSDevLeadToRallyProject.put(strDevLead, strRallyProject);
			}
			book.close();
		} catch (BiffException e) {
			// On a read error the maps keep whatever rows were loaded before it.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static String getProjectName(String product, String component) throws IOException {

		String tqmsProject = getTQMSProject(product, component);
		
		if (mapTQMSProductToRallyProject.containsKey(tqmsProject))
		{
			return mapTQMSProductToRallyProject.get(tqmsProject);
		}
		else
		{
			DefectRecorder recorder = DefectRecorder.getDefectRecorder();
			recorder.recordDefect(Constants.errorsFile, product+SEPARATOR+component+" not found", true);
			// An unmapped pair is recorded in the errors file and falls back to the "Polaris"
			// project.
			return "Polaris";
		}
	}

	public static String getProjectName(String strDevLead) throws IOException {

		if (mapTQMSDevLeadToRallyProject.containsKey(strDevLead))
		{
			return mapTQMSDevLeadToRallyProject.get(strDevLead);
		}
		else
		{
			DefectRecorder recorder = DefectRecorder.getDefectRecorder();
			// An unknown lead is recorded in the errors file and yields "".
			recorder.recordDefect(Constants.errorsFile, "Project Not Found. SE Lead = " + strDevLead, true);
		}
		return "";
	}

	// Creates a new Rally project object and stores it in the dictionary.
	public static RallyProject getProject(String projectName, String workspaceRef) throws IOException {
				
		// Always builds a new object; an earlier one under the same name is replaced in
		// projectObjects.
		RallyProject project = new RallyProject(projectName, workspaceRef); 
			projectObjects.put(projectName, project);
		return project;
	}

	/**
	 * Get TQMS project name by combining the product name and component name
	 * @param product
	 * @param component
	 * @return product name + "/" + component name 
	 */
	public static String getTQMSProject(String product, String component) {
		
		return product+ SEPARATOR + component; 
	}
}
