/*
 * Command-line bridge that either checks inputs for a TQMS-to-Rally upload or creates one Rally
 * defect from a TQMS issue read by ID. main reads the id, owner, project, release and action
 * arguments and prints a single true or false for the chosen action. The insert action builds the
 * project dictionary and creates the defect through RallyDefectFactory. It then sets the owner,
 * the project and the matching release before inserting.
 */
package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;
import com.ralrerix.rally.tools.utils.Args;

import java.io.IOException;
import java.net.URISyntaxException;

public class UploadTQMS2RallyFromDB {
	
	/**
	 * Convert TQMS to Rally
	 */
	public boolean insertWithID(String tqmsID ) {
		// The defect carries only what the factory fills in from the TQMS issue.
		TQMSIssue tqms = new TQMSIssue(tqmsID);
		try {
			RallyDefect defect = RallyDefectFactory.create(tqms);
			return defect.insert();
		} catch (UselessTQMSIssueException e) {
			
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// Any caught exception is printed and reported as false.
		return false;
	}
	
	/**
	 * Convert TQMS to Rally with ID, Owner, Project, Release
	 */
	public boolean insertWithID_Owner_Project_Release(String tqmsID, String ownerName, 
			String projectName, String releaseName) {
		TQMSIssue tqms = new TQMSIssue(tqmsID);
		try {
			RallyDefect defect = RallyDefectFactory.create(tqms);
			// The owner is set from the name-to-ref mapping in UserMapping.
			defect.setOwner(UserMapping.getUserRef(ownerName));
			RallyProject project = ProjectMapping.getProject(projectName, Constants.RalreRixWorkspace);
			defect.setProject(project._ref);
			// Releases are matched by exact name, and setting i to the size stops at the first
			// match. With no match the release is left unset.
			for (int i = 0; i < project.Releases.size(); i++) {
				if (project.Releases.get(i).Name.equals(releaseName)) {
					defect.setReleaseRef(project.Releases.get(i)._ref);
					i = project.Releases.size();
				}
			}
			if (defect.insert()) {
				return true;
			} else {
				return false;
			}
			
		} catch (UselessTQMSIssueException e) {
			
			e.printStackTrace();
			return false;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} 
	}
	
	/**
	 * Validate TQMSID
	 */
	public boolean validateTQMSID(String tqmsID ) {
		// True when the Rally lookup by TQMS ID succeeds.
		if (RallyDefect.validationDefectByTQMSID(tqmsID)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Validate Project
	 */
	public boolean validateProjectName(String projectName ) {
		if (RallyProject.queryProjectByName(projectName)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * validate Owner
	 */
	public boolean validateOwner(String ownerName, String projectName) {
		try {
			RallyUser rallyuser = UserMapping.getUserwithoutCaching(ownerName);
			String userRef = rallyuser._ref;
			// An empty ref means no user was found.
			if (userRef.equals("")) {
				return false;
			} else {
				// Only refs starting with "/user/" go on to the project permission check.
				if (userRef.startsWith("/user/")) {
					if (rallyuser.validateProjectPermission(projectName)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * validate Release
	 */
	public boolean validateRelease(String releaseName, String projectName) {
		// Delegates to the project's release query with both names.
		if (RallyProject.queryReleaseByProjectName(projectName, releaseName)) {
			return true;
		} else {
			return false;
		}		
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		//id: TQMS ID
		//owner: owner name
		//project: project name
		//release: release name
		//action: validateID, validateOwner, validateProject, validateRelease, insert
		Args arguments = new Args(args);
		String tqmsID =  arguments.getValue("id");
		String ownerName = arguments.getValue("owner");
		String projectName = arguments.getValue("project");
		String releaseName = arguments.getValue("release");
		String action = arguments.getValue("action");
		UploadTQMS2RallyFromDB mainAction = new UploadTQMS2RallyFromDB();
		// Action names are case-sensitive, and an unknown action prints nothing.
		if (action.equals("validateID")) {
			System.out.println(mainAction.validateTQMSID(tqmsID));
		} else if (action.equals("validateOwner")) {
			System.out.println(mainAction.validateOwner(ownerName, projectName));
		} else if (action.equals("validateProject")) {
			System.out.println(mainAction.validateProjectName(projectName));
		} else if (action.equals("validateRelease")) {
			System.out.println(mainAction.validateRelease(releaseName, projectName));
		} else if (action.equals("insert")) {
			// The project dictionary is built only for insert, before ProjectMapping.getProject is
			// used.
			ProjectMapping.buildDict();
			System.out.println(mainAction.insertWithID_Owner_Project_Release(tqmsID, ownerName, projectName, releaseName));
		}
	}
}
