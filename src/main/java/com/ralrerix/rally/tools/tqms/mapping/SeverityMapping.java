package com.ralrerix.rally.tools.tqms.mapping;

/**
 *This class is used to map tqms severity to rally severity 
 */
public class SeverityMapping {

	private static final String CRASH_DATA_LOSS = "Crash/Data Loss"; 
	private static final String MAJOR_PROBLEM = "Major Problem"; 
	private static final String MINOR_PROBLEM = "Minor Problem"; 
	private static final String COSMETIC = "Cosmetic"; 
	  
	private static final String NO_SEVERITY = null;

	/**
	 * @param severity in tqms
	 * @return severity in Rally, or null if there is no mapping
	 */
	public static String getServirty(String severity)
	{
		// A null severity yields null rather than a NullPointerException from equalsIgnoreCase.
		if (severity == null)
			return NO_SEVERITY;
		if (severity.equalsIgnoreCase("1"))
		{
			return CRASH_DATA_LOSS;
		} 
		
		if (severity.equalsIgnoreCase("2"))
		{
			return MAJOR_PROBLEM;
		}
		
		if (severity.equalsIgnoreCase("3"))
		{
			return MINOR_PROBLEM;
		} 
		if (severity.equalsIgnoreCase("4"))
		{
			return COSMETIC;
		} 
	    
		// Anything but exact "1" to "4", including padded or zero-prefixed digits, gets no Rally
		// severity.
		return NO_SEVERITY;
		 
	} 
	
	
}
