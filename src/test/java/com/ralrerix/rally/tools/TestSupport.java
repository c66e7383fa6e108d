package com.ralrerix.rally.tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import rally.RallyStandIn;

/**
 * What the job tests share: spreadsheets written with jxl, printed output, ./data files, and the
 * Rally stand-in's objects.
 */
public class TestSupport {

	/**
	 * Lets printed() take lambdas that throw checked exceptions.
	 */
	public interface Job {
		void run() throws Exception;
	}

	public static RallyStandIn rally() {
		return RallyStandInListener.rally;
	}

	/** Write a one-sheet .xls file; the first row is the header. */
	public static String sheet(String path, String[]... rows) throws Exception {
		// getAbsoluteFile so a bare file name still has a parent directory to create.
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		WritableWorkbook book = Workbook.createWorkbook(new File(path));
		WritableSheet sheet = book.createSheet("Sheet1", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++)
				sheet.addCell(new Label(c, r, rows[r][c]));
		}
		// Nothing reaches disk until write(); close() then finishes the file.
		book.write();
		book.close();
		return path;
	}

	/** What the job printed on System.out. */
	public static String printed(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush so everything printed is in bytes before it is read.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			job.run();
		} finally {
			// Restored in finally so a failing job does not leave System.out captured.
			System.setOut(out);
		}
		String text = bytes.toString("UTF-8");
		// Echoed so the output still shows in the test log.
		System.out.print(text);
		return text;
	}

	/** The text of a file, or "" when there is none. */
	public static String fileText(String path) throws Exception {
		File file = new File(path);
		// A missing file reads as "", so contains() checks work before any job wrote it.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	public static void deleteFiles(String... paths) {
		// delete() just returns false for a missing file, so absent paths are fine.
		for (String path : paths)
			new File(path).delete();
	}

	/** Add an object to the stand-in: name, value pairs; a String[] value is a collection of refs. */
	public static String add(String type, Object... pairs) {
		JsonObject object = new JsonObject();
		// Pairs alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			String name = (String) pairs[i];
			Object value = pairs[i + 1];
			if (value instanceof String[]) {
				JsonArray refs = new JsonArray();
				for (String ref : (String[]) value)
					refs.add(new JsonPrimitive(ref));
				object.add(name, refs);
			} else if (value instanceof Boolean) {
				object.addProperty(name, (Boolean) value);
			} else {
				// Any other value must be a String, or the cast throws.
				object.addProperty(name, (String) value);
			}
		}
		return rally().add(type, object);
	}

	/** The stand-in's objects of a type whose attribute has the value. */
	public static List<JsonObject> find(String type, String attribute, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject object : rally().all(type)) {
			// Objects lacking the attribute are skipped rather than failing.
			if (object.has(attribute) && object.get(attribute).getAsString().equals(value))
				found.add(object);
		}
		return found;
	}

	/** A stored attribute as text; a collection as its refs joined with commas. */
	public static String attribute(String ref, String name) {
		JsonElement value = rally().get(ref).get(name);
		// null means the attribute is absent; an empty collection gives "" instead.
		if (value == null)
			return null;
		if (!value.isJsonArray())
			return value.getAsString();
		List<String> refs = new ArrayList<String>();
		for (JsonElement element : value.getAsJsonArray())
			refs.add(element.getAsString());
		// Refs are joined in stored order, e.g. "/tag/29000000004,/tag/29000000006".
		return String.join(",", refs);
	}
}
