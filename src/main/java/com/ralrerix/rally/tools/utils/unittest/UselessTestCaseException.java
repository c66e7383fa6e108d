/*
 * Checked exception whose constructor also writes its message to Constants.errorsFile through
 * DefectRecorder, so creating one can itself throw IOException.
 */
package com.ralrerix.rally.tools.utils.unittest;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;

import java.io.IOException;

public class UselessTestCaseException extends Exception {

	private static final long serialVersionUID = 2047866447397875214L;
	
	public UselessTestCaseException(String aMsg) throws IOException {
		super(aMsg);
		
		DefectRecorder lRecorder = DefectRecorder.getDefectRecorder();
		
		lRecorder.recordDefect(Constants.errorsFile, aMsg, true);
	}
}
