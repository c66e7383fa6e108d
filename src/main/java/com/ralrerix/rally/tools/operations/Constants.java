/*
 * Holds shared static settings: data file paths relative to the working directory, spreadsheet
 * sheet names, release and iteration names, workspace reference paths, a base artifact URL and
 * query sizing values.
 */
package com.ralrerix.rally.tools.operations;

public class Constants {
	/**
	 * DefectRecorder writes to this path by default unless setFile changes it.
	 */
	public final static String defectRecorderFile = "./data/AddDefectRecord.txt";
	public final static String mapsFile = "./data/TQMSProductRallyProjectMap.xls";
	public final static String mapTQMSProductComponentToRallyProjectSheet = "TQMS Prod.Comp - Rally Proj Map";
	public final static String mapTQMSDeveloperLeadToRallyProjectSheet = "TQMS Dev Lead - Rally Proj Map";
	public final static String deleteDefectRecorderFile = "./data/DeleteDefectRecord.txt";
	public final static String errorsFile = "./data/errorsFile.txt";
	public final static String release = "Polaris";
	public final static String nativeAndroidU2Release = "Native Android (9.4.1 Android Update 2)";
	public final static String iteration = "I-3-2015";
	public final static String outputFile = "./data/outputFile.txt";
	public final static String RalreRixWorkspace = "/workspace/27397600726";
	public final static String SandboxWorkspace = "/workspace/27397710280";
	
	public final static String errorsFileUserBulkPermissions = "./data/errorsFileUserBulkPermissionGranting";
	public final static String FileToMapUsernameAndName = "./data/MapUsernameToName.csv";
	public final static String artifactURL = "https://rally1.rallydev.com/#/27601728733d/detail";
	/**
	 * Concatenation makes this the text "300", not an int.
	 */
	public final static String PAGE_SIZE = 300+"";
	
	public final static int QUERY_LIMIT = 1000;
	
}
