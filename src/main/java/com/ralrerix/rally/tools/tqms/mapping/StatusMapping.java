package com.ralrerix.rally.tools.tqms.mapping;

/**
 *Mapping defect state from tqms to Rally
 */
public class StatusMapping {

	//Set based status
    private static  final String[] setOpen = new String[] { "Assigned",   
    	    "Awaiting Integration"  , "Duplicate" , "Postponed" , "Reevaluate" , "TBC by QE" , "TBR by PM" , "TBR by EN"  };
	
	private static  final String[] setFixed = new String[] {  "Ready to Test" };
	private static  final String[] setClosed = new String[] {  "Fix Confirmed" };
	private static  final String[] setSubmmitted = new String[] {  "To Be Assigned" }; 

    //Technical_State
	private final static String[] techOpen = new String[] { "Open"};
	private final static String[] techClosed = new String[] { "Closed"};
	
	
	
	/**
	 * Null is the result for a null or unmapped state, so callers must handle it.
	 */
	private static final String NO_STATUS = null;

	/**
	 * Mapping State in Rally Defect
	 * @param TQMSStatus
	 * @return the Rally state, or null if there is no mapping
	 */
	public static String getState(String TQMSStatus)
	{
		// Matching ignores case, and Duplicate, Postponed and the TBC/TBR states all count as
		// Open.
		if (TQMSStatus == null)
			return NO_STATUS;
		
		/**
		 * Open Set
		 */
		for (String setOpenStatus : setOpen){
		    if (TQMSStatus.equalsIgnoreCase(setOpenStatus))
		    	return "Open";
		}
		
		/**
		 * Fixed Set,
		 * Ready to Test 
		 */
		for (String setFixedStatus: setFixed) {
			if (TQMSStatus.equalsIgnoreCase(setFixedStatus))
				return "Fixed";
		}
		
		
		/**
		 * Closed Set
		 * Fix Confirmed 
		 */
		for (String setClosedStatus : setClosed){
		    if (TQMSStatus.equalsIgnoreCase(setClosedStatus))
		    	return "Closed";
		}
		/**
		 * Submmitted Set
		 * To Be Assigned 
		 */
		for (String setSubmmitedStatus : setSubmmitted){
		    if (TQMSStatus.equalsIgnoreCase(setSubmmitedStatus))
		    	return "Submitted";
		}

		
		return NO_STATUS;
	}
	/**
	 * Mapping scheduleState in Rally defect
	 * @param TQMSTechState
	 * @return the Rally schedule state, or null if there is no mapping
	 */
	public static String getScheduledState(String TQMSTechState) {
		
		// Unlike getState, matching here is case-sensitive, so "open" maps to nothing.
		if (TQMSTechState == null)
			return NO_STATUS;
		/**
		 * Open maps to In-Progress
		 */
		for (String current_Tech_State : techOpen)	{
			if (current_Tech_State.equals(TQMSTechState))
				return "In-Progress";
		}
		/**
		 * Closed maps to Completed
		 */
		for (String current_Tech_State : techClosed) {
			if (current_Tech_State.equals(TQMSTechState))
				return "Completed";
		}
		
		return NO_STATUS;
	} 
}
