package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;

import java.io.IOException;
import java.net.URISyntaxException;

public class UploadTQMS2RallyFromDB {
	
	public void insertWithID(String tqmsID) {
		TQMSIssue tqms = new TQMSIssue(tqmsID);
		try {
			RallyDefect defect = RallyDefectFactory.create(tqms);
			defect.insert();
		} catch (UselessTQMSIssueException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void insertWithID_Owner_Project_Release(String tqmsID, String ownerName, String projectName, String releaseName) {
		TQMSIssue tqms = new TQMSIssue(tqmsID);
		try {
			RallyDefect defect = RallyDefectFactory.create(tqms);
			defect.setOwner(UserMapping.getUserRef(ownerName));
			RallyProject project = null;
			project = ProjectMapping.getProject(projectName, "/workspace/27397600726");
			defect.setProject(project._ref);
			for (int i = 0; i < project.Releases.size(); i++) {
				if (project.Releases.get(i).Name.equals(releaseName)) {
					defect.setReleaseRef(project.Releases.get(i)._ref);
					// stop after the first matching release
					i = project.Releases.size();
				}
			}
			defect.insert();
		} catch (UselessTQMSIssueException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean validateTQMSID(String tqmsID) {
		if (RallyDefect.validationDefectByTQMSID(tqmsID)) {
			return true;
		}
		return false;
	}
	
	public boolean validateProjectName(String projectName) {
		if (RallyProject.queryProjectByName(projectName)) {
			return true;
		}
		return false;
	}
	
	public boolean validateRelease(String releaseName, String projectName) {
		try {
			RallyProject project = null;
			project = ProjectMapping.getProject(projectName, "/workspace/27397600726");
			for (int i = 0; i < project.Releases.size(); i++) {
				if (project.Releases.get(i).Name.equals(releaseName)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void main(String[] args) {
    	ProjectMapping.buildDict();
		UploadTQMS2RallyFromDB uploadTQMS2RallyFromDB = new UploadTQMS2RallyFromDB();
		uploadTQMS2RallyFromDB.insertWithID_Owner_Project_Release("719161", "Alex Sample", "Rally/Agile Development", "Polaris");
    }
}
