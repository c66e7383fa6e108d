/*
 * A checked exception whose constructor also records its message in the errors file through the
 * shared DefectRecorder, so creating one logs it; a recording failure surfaces as IOException.
 */
package com.ralrerix.rally.tools.tqms;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;

import java.io.IOException;

public class UselessTQMSIssueException extends Exception {
	
	public UselessTQMSIssueException(String message) throws IOException {
		super(message); 
		DefectRecorder.getDefectRecorder().recordDefect(Constants.errorsFile, message, true);
		
	}
	
}
