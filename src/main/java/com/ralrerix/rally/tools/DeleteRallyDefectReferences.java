/*
 * Sends a Rally delete for each reference listed one per line in the defect recorder file and logs
 * each result to the delete recorder file. It then rewrites the defect recorder file to hold only
 * the references that were not deleted, so a later run can try them again.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.DeleteRequest;
import com.rallydev.rest.response.DeleteResponse;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeleteRallyDefectReferences {

	public static void main(String[] args) throws IOException {
		RallyRestApi restApi;
		BufferedReader br = new BufferedReader(new FileReader(Constants.defectRecorderFile));
		DefectRecorder recorder = DefectRecorder.getDefectRecorder();
		// The recorder is pointed at the delete log during the loop, and it is pointed back at the
		// source file only after the reader is closed.
		recorder.setFile(Constants.deleteDefectRecorderFile);
		recorder.isAppend(false);
		restApi = RallyRestApiBuilder.getApi().build();
		String line;
		String notDeleted = "";
		while((line = br.readLine())!=null){
			
			try{
			// Each line is used unchanged as the reference of the object to delete.
			DeleteRequest deleteDefect = new DeleteRequest(line);
			DeleteResponse deleteDefectRes = restApi.delete(deleteDefect);
			if (deleteDefectRes.wasSuccessful()) {
				System.out.println("Deleted defect " + line);
				recorder.recordDefect("Deleted defect " + line);
			} else {
				System.out.println("No defect deleted " + line);
				recorder.recordDefect("Not deleted defect " + line);
				notDeleted += line + "\n";
			}
			} catch(IOException e){
				e.printStackTrace();
				notDeleted += line + "\n";
			}
		}
		br.close();
		recorder = DefectRecorder.getDefectRecorder();
		recorder.setFile(Constants.defectRecorderFile);
		recorder.isAppend(false);
		// keep the defects that were not deleted
		recorder.recordDefect(Constants.defectRecorderFile, notDeleted.trim(), false, false);
	}

}
