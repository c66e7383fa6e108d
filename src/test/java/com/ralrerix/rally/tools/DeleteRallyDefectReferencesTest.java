/*
 * Records one defect ref, runs the deletion job and checks that only the recorded defect is gone,
 * that the deletion is logged and that the add record no longer holds defect refs.
 */
package com.ralrerix.rally.tools;

import static com.ralrerix.rally.tools.TestSupport.*;

import org.junit.Assert;
import org.junit.Test;

import com.ralrerix.rally.tools.operations.DefectRecorder;

public class DeleteRallyDefectReferencesTest {

	@Test
	public void testDeletesRecordedDefects() throws Exception {
		// Both record files are removed first so that the add record holds only the ref recorded
		// next.
		deleteFiles("data/AddDefectRecord.txt", "data/DeleteDefectRecord.txt");
		DefectRecorder.getDefectRecorder().recordDefect("/defect/31000006203");

		DeleteRallyDefectReferences.main(new String[0]);

		Assert.assertNull(rally().get("/defect/31000006203"));
		Assert.assertNotNull(rally().get("/defect/31000006345"));
		Assert.assertTrue(fileText("data/DeleteDefectRecord.txt").contains("Deleted defect "));
		Assert.assertFalse(fileText("data/AddDefectRecord.txt").contains("/defect/"));
	}
}
