package com.ralrerix.rally.tools.tqms.mapping;

/**
 * class to map tqms tag to Rally tag
 * 
 */
public class TagMapping {
	/* TQMS tag attribute flags */
	public static String STABILITY_TQMS = "Stability (Global)";
	public static String PERFORMANCE_TQMS = "Performance (Global)";

	/**
	 * Flag values are copied at class load; reassigning them later won't update this table.
	 */
	static String[][] tagMap = { { STABILITY_TQMS, "stability" },
			{ PERFORMANCE_TQMS, "Performance" } };

	/**
	 * Case-insensitive lookup; null or unknown flags return "".
	 */
	public static String getTag(String flag) {
		for (int i = 0; i < tagMap.length; i++) {
			if (tagMap[i][0].equalsIgnoreCase(flag)) {
				return tagMap[i][1];
			}
		}
		return "";
	}
	
}
