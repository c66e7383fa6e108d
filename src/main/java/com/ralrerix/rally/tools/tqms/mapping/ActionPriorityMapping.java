package com.ralrerix.rally.tools.tqms.mapping;

/**
 * This class is used to map tqms priority to rally priority
 */
public class ActionPriorityMapping {
	private static final String NO_PRIORITY = null;

	/**
	 * @param actionPriority TQMS action priority, "1" to "4"
	 * @return the Rally priority, or null if there is no mapping
	 */
	public static String getPriority(String actionPriority)
	{
		if (actionPriority == null)
			return NO_PRIORITY;
		// Only exact "1" to "4" match; ignoring case changes nothing for digits, so " 1" or "01"
		// fall through to null.
		if (actionPriority.equalsIgnoreCase("1"))
		{
			return "High High";
		}
		if (actionPriority.equalsIgnoreCase("2"))
		{
			return "High";
		} 
		if (actionPriority.equalsIgnoreCase("3"))
		{
			return "Medium";
		} 
		if (actionPriority.equalsIgnoreCase("4"))
		{
			return "Low";
		} 
		
		return NO_PRIORITY;
			
	} 
	  
	
	
	
}
