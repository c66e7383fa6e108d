/*
 * Turns a comma-separated list of TS priorities into a pain index by summing a fixed weight for
 * each entry.
 */
package com.ralrerix.rally.tools.tqms;

public class TSHelper {
	
	public static double getPainIndex(String TS_Priorities) {
		// String.split drops trailing empty entries, so "High,," scores 1.75 while "High,,Critic"
		// scores 7.25.
		String[] priorities = TS_Priorities.split(",");
		double pain_index = 0;
		for(String priority:priorities) {
			pain_index += getWeight(priority);
		}
		return pain_index;
	}

	//calculate the weight based on the TS Priority
	public static double getWeight(String priority){ 
		double weight = 0;
		if (priority == null) {
			throw new RuntimeException("The TS Priority cannot be NULL!");
		}
		
		// Matching ignores case but not spaces; any other text, including an empty entry, weighs
		// 0.5.
		if (priority.equalsIgnoreCase("Critic")) {
			weight = 5;
		} else if (priority.equalsIgnoreCase("Very H")) {
			weight = 3;
		} else if (priority.equalsIgnoreCase("High")) {
			weight = 1.75;
		} else if (priority.equalsIgnoreCase("Medium")) {
			weight = 1;
		} else {
			weight = 0.5;
		}
		
		return weight;
	}
	
}
