package com.ralrerix.rally.tools.operations;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class DefectRecorder.
 */
public class DefectRecorder
{
	
	/** The defect recorder. */
	private static DefectRecorder defectRecorder = new DefectRecorder();
	
	/** The writer. */
	private PrintWriter writer = null;
	
	/** The file. */
	private String file = Constants.defectRecorderFile;
	
	/** Whether records are appended to the file. */
	private boolean isAppend = true;
	
	/** The timestamp format. */
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Instantiates a new defect recorder.
	 */
	private DefectRecorder()
	{
	}


	/**
	 * Sets the file.
	 *
	 * @param file the new file
	 */
	public void setFile(String file)
	{
		this.file = file;
	}
	
	/**
	 * Gets the defect recorder.
	 *
	 * @return the defect recorder
	 */
	public static DefectRecorder getDefectRecorder()
	{
		return defectRecorder;
	}
	
	/**
	 * Records a new defect.
	 *
	 * @param defectRef the defect ref
	 * @throws IOException if the record file cannot be created
	 */
	public void recordDefect(String defectRef) throws IOException
	{
		recordDefect(this.file, defectRef, this.isAppend);
	}


	/**
	 * Record defect.
	 *
	 * @param strFile the file to write to
	 * @param defectRef the defect ref
	 * @param isAppend whether to append to the file
	 * @throws IOException if the record file cannot be created
	 */
	public void recordDefect(String strFile, String defectRef, boolean isAppend) throws IOException
	{
		File lFile = new File(strFile);
		if(!lFile.exists()){
			File parent = lFile.getParentFile();
			if(parent != null){
				parent.mkdirs();
			}
			lFile.createNewFile();
		}
		try(PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(strFile, isAppend))))
		{
			this.writer=(out);
			this.writer.println( new StringBuilder("[").append(sf.format(new Date())).append("] ").append(defectRef).toString());
			this.writer.close();
		} catch (IOException e)
		{
			throw new RuntimeException("Cannot open file: " + Constants.defectRecorderFile);
		}
	}


	/**
	 * Sets whether records are appended to the file.
	 *
	 * @param b true to append
	 */
	public void isAppend(boolean b)
	{
		isAppend = b;
	}
	
	public static void main(String[] args) throws IOException
	{
		DefectRecorder.getDefectRecorder().recordDefect("Hello");
		DefectRecorder.getDefectRecorder().recordDefect("Hello2");

	}
}
