package com.ralrerix.rally.tools.operations;

/**
 * These are compile-time constants, so changing a value requires recompiling every class that
 * reads it.
 */
public class TQMS2RallyDefectConverterConfig
{
	// Set to TRUE if the project is hard-coded in the Rally project, and false
	// if the project from TQMS is to be used
	public final static String RallyProject =  "Android";
	public final static boolean isProjectHardcoded = false;
	
    public final static boolean isIterationSet = false;
    
    public final static boolean isOwnerSet = true;
    public final static String RallyOwner = "Doe,Jane";
    
    // Set to TRUE if automatic permissions are to be assigned to the defect
    public final static boolean isPermissionSet = false;
}
