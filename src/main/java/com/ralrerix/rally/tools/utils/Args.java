package com.ralrerix.rally.tools.utils;

/**
 * Command line arguments given as "-name value" pairs.
 */
public class Args {
	/**
	 * Kept as given; getValue scans it afresh on every call.
	 */
	private String[] args;

	public Args(String[] args) {
		this.args = args;
	}

	/**
	 * @param name the argument's name, without the leading "-"
	 * @return the word after -name, or null if -name is absent
	 */
	public String getValue(String name) {
		// Stops one short of the end, so a trailing -name with no word after it reads as absent.
		for (int i = 0; i < args.length - 1; i++) {
			if (args[i].equals("-" + name))
				return args[i + 1];
		}
		return null;
	}
}
