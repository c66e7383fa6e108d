package com.ralrerix.rally.tools.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {

	/**
	 * @return the whole text of the file, or null if it cannot be read
	 */
	public static String read(String path) {
		// An unreadable file is printed and turned into null, so callers must check for null.
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
