package com.ralrerix.rally.tools.tqms.mapping;

/**
 * This class maps the TQMS event related attribute values to corresponding Rally objects.
 */
public class EventMapping {
	
	/**
	 * @return Rally Release ref
	 */
	public static String getReleaseRef()
	{
		
		return null;
	} 
	/**
	 * Like getReleaseRef, returns null on every call; callers must handle a null ref.
	 */
	public static String getIterationRef()
	{
		
		return null;
	} 
	
	
	
}
