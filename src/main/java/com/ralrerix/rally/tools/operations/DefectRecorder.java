/*
 * Appends one line per call to a text file through an eagerly created single shared instance. Each
 * call creates any missing parent directories and the file, opens a writer, writes the line and
 * closes it again. The no-file overloads use the configured path and append flag, which setFile
 * and isAppend change on the shared instance.
 */
package com.ralrerix.rally.tools.operations;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefectRecorder {
	
	private static DefectRecorder defectRecorder = new DefectRecorder();
	private PrintWriter writer = null;
	private String file = Constants.defectRecorderFile;
	private boolean isAppend = true;
	/**
	 * Produces the bracketed timestamp prefix, which includes milliseconds and is followed by a
	 * space.
	 */
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private DefectRecorder() { }

	public void setFile(String file) {
		this.file = file;
	}
	
	public static DefectRecorder getDefectRecorder() { return defectRecorder; }
	
	/**
	 * Uses the instance's configured file and append flag, and always adds the timestamp prefix.
	 */
	public void recordDefect(String defectRef) throws IOException {
		recordDefect(file, defectRef, isAppend);
	}

	public void recordDefect(String Strfile, String defectRef, boolean append) throws IOException {
		recordDefect(Strfile, defectRef, append, true);
	}

	/**
	 * The file and its parent directories are created first. The writer is then opened with the
	 * given append flag, so false replaces the file's contents with this one line.
	 */
	public void recordDefect(String Strfile, String defectRef, boolean append, boolean appendTimestamp) throws IOException {
		File lFile = new File(Strfile);
		if (!lFile.exists()){
			File parent = lFile.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			lFile.createNewFile();
		}
		try {
		    PrintWriter out = new PrintWriter(
		            new BufferedWriter(
		            new FileWriter(Strfile, append)));
		    String prefix = "";
		    if (appendTimestamp) {
		    	prefix = "[" + sf.format(new Date()) + "] ";
		    }
		    // The writer field keeps only the most recent writer, which is already closed when
		    // this method returns.
		    writer = out;
		    writer.println(prefix+defectRef);
		    writer.close();
		}catch (IOException e) {
			throw new RuntimeException("Cannot open file: "+Constants.defectRecorderFile);
		}
		
	}
	
	/**
	 * Sets the append mode used by recordDefect(String).
	 */
	public void isAppend(boolean b){
		isAppend = b;
	}
	
	/**
	 * Writes two timestamped lines to the default file.
	 */
	public static void main(String[] args) throws IOException {
		DefectRecorder.getDefectRecorder().recordDefect("Hello");
		DefectRecorder.getDefectRecorder().recordDefect("Hello2");
	}
	

}
