package com.ralrerix.rally.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * @return the local date and time, for log lines
	 */
	public static String getCurrentTimestamp() {
		// Uses the JVM's default time zone, unlike getCurrentDateTime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * @return now in ISO 8601 UTC, Rally's date format
	 */
	public static String getCurrentDateTime() {
		// A new format per call, since SimpleDateFormat keeps state between uses.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// Without this the literal 'Z' would be stamped on local time.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
