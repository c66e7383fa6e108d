package com.ralrerix.rally.tools.factories;

import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.rallyobjects.RallyProject;
import com.ralrerix.rally.tools.rallyobjects.RallyTag;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;
import com.ralrerix.rally.tools.tqms.mapping.ActionPriorityMapping;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;
import com.ralrerix.rally.tools.tqms.mapping.SeverityMapping;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;
import com.ralrerix.rally.tools.utils.unittest.UselessTestCaseException;
import com.ralrerix.rally.tools.utils.unittest.xml.Failure;
import com.ralrerix.rally.tools.utils.unittest.xml.Testcase;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RallyDefectFactory
{
	
	public static RallyDefect create(TQMSIssue tqms) throws UselessTQMSIssueException, IOException
	{
		RallyDefect lObj = new RallyDefect();
		lObj.setFormattedID(tqms.ID);
		lObj.setC_TQMSID(tqms.ID);
		
		RallyUser owner = null;
		
		String proj = ProjectMapping.getProjectName(tqms.Dev_Lead_Group);
		
		if (proj == null || proj.equals("") || proj.equals("Polaris"))
		{
			proj = ProjectMapping.getProjectName(tqms.Product, tqms.Component);
		}
		
		RallyProject project = null;
		
		project = ProjectMapping.getProject(proj, "/workspace/27397600726");
		lObj.setProject(Ref.getRelativeRef(project._ref));
		
		lObj.setName(tqms.Short_Description);
		
		lObj.setDescription(tqms.Full_Description);
		
		lObj.setSeverity(SeverityMapping.getServirty(tqms.Severity));
		
		lObj.setC_Importance(ActionPriorityMapping.getPriority(tqms.ActionPriority));
		
		if (lObj.getC_Importance().equalsIgnoreCase("High High"))
		{
			lObj.setPriority("Resolve Immediately");
			lObj.setPlanEstimate(4D);
		}
		else if (lObj.getC_Importance().equalsIgnoreCase("High"))
		{
			lObj.setPriority("High Attention");
			lObj.setPlanEstimate(3D);
		}
		else if (lObj.getC_Importance().equalsIgnoreCase("Medium"))
		{
			lObj.setPriority("Normal");
			lObj.setPlanEstimate(2D);
		}
		else if (lObj.getC_Importance().equalsIgnoreCase("Low"))
		{
			lObj.setPriority("Low");
			lObj.setPlanEstimate(1D);
		}
		
		try
		{
			//Finder is the submitter of the defect
			lObj.setSubmittedBy(UserMapping.getUserRef(tqms.Finder));
			
			//Case1: TS Action Required or TBC by QE
			if (tqms.Status.equals("TS Action Required") || tqms.Status.equals("TBC by QE"))
			{
				//Owner is the QE for the defect
				owner = UserMapping.getUser(tqms.QE);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Needs Define");
				lObj.setState("Submitted");
			}
			//Case2: To Be Review State
			else if (tqms.Status.equals("To Be Revd by PM") || tqms.Status.equals("To Be Revd by Eng") || tqms.Status.equals("Reevaluate"))
			{
				//Owner is the owner of the defect
				owner = UserMapping.getUser(tqms.Owner);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Needs Define");
				lObj.setState("Submitted");
			}
			//Case3: TBA State
			else if (tqms.Status.equals("TBA"))
			{
				//Owner is the Dev Lead
				owner = UserMapping.getUser(tqms.Dev_Lead);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Defined");
				lObj.setState("Open");
			}
			//Case4: Assigned or Unfixed
			else if (tqms.Status.equals("Assigned") || tqms.Status.equals("Unfixed"))
			{
				//Owner is the developer of the defect
				owner = UserMapping.getUser(tqms.Developer);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("In-Progress");
				lObj.setState("Open");
				
			}
			//Case5: Ready to test variations
			else if (tqms.Status.equals("Ready to Test") || tqms.Status.equals("RTT (Prod)") || tqms.Status.equals("RTT (QE)") || tqms.Status.equals("RTT (Prod)") || tqms.Status.equals("Awaiting Integration") || tqms.Status.equals("Awaiting Integration (Prod)") || tqms.Status.equals("Awaiting Integration (QE)"))
			{
				//Owner is the QE of the defect
				owner = UserMapping.getUser(tqms.QE);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Completed");
				lObj.setState("Fixed");
				
			}
			//Case6: Fix confirmed
			else if (tqms.Status.equals("Fix Confirmed"))
			{
				//Owner is the QE of the defect
				owner = UserMapping.getUser(tqms.QE);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Accepted");
				lObj.setState("Closed");
				
			}
			
			//Use the project's Polaris release
			for (int i = 0; i < project.Releases.size(); i++)
			{
				if (project.Releases.get(i).Name.equals("Polaris"))
				{
					lObj.setReleaseRef(project.Releases.get(i)._ref);
					i = project.Releases.size();
				}
			}
			
			
			if (tqms.Status.equals("Postponed"))
			{
				//Owner is the owner of the defect
				owner = UserMapping.getUser(tqms.Owner);
				lObj.setOwner(owner._ref);
				lObj.setScheduleState("Needs Define");
				lObj.setState("Submitted");
				lObj.setReleaseRef(null);
			}
			
			if (tqms.Status.equals("Action Complete") || tqms.Status.equals("Dormant") || tqms.Status.equals("Duplicate") || tqms.Status.equals("No Action") || tqms.Status.equals("Not an Issue") || tqms.Status.equals("Not Reproducible"))
			{
				DefectRecorder recorder = DefectRecorder.getDefectRecorder();
				recorder.recordDefect("./data/errorsFile.txt", "Issue :" + tqms.ID + " is useless and not loaded to Rally because its status is:" + tqms.Status, true);
				throw new UselessTQMSIssueException("Issue :" + tqms.ID + " is useless and not loaded to Rally because its status is:" + tqms.Status);
			}
			
			//If the owner is empty, fall back to the owner, the dev lead or the project owner
			if (lObj.getOwner() == null || lObj.getOwner().equals(""))
			{
				if (!(UserMapping.getUserRef(tqms.Owner).equals("")))
				{
					owner = UserMapping.getUser(tqms.Owner);
					lObj.setOwner(UserMapping.getUserRef(tqms.Owner));
				}
				else
				{
					if (!(UserMapping.getUserRef(tqms.Dev_Lead).equals("")))
					{
						owner = UserMapping.getUser(tqms.Dev_Lead);
						lObj.setOwner(UserMapping.getUserRef(tqms.Dev_Lead));
					}
					else
					{
						owner = project.Owner;
						owner.loadAll();
						lObj.setOwner(owner._ref);
					}
				}
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		
		
		
		lObj.setFoundInBuild(tqms.Build_Found);
		lObj.setVerifiedInBuild(tqms.Build_Tested);
		lObj.setFixedInBuild(tqms.Build_Fixed);
		
		if (tqms.Documentation != null)
		{
			try
			{
				lObj.setAffectsDoc(Boolean.valueOf(tqms.Documentation));
			}
			catch (Exception e)
			{
				lObj.setAffectsDoc(null);
			}
		}
		
		lObj.setOpenedDate(tqms.Date_Found);
		lObj.setClosedDate(tqms.Date_Fixed);
		
		lObj.setStrDiscussion(tqms.Comments.replaceAll("(\r\n)", "<br />"));
		lObj.setAttachments(tqms.Attached_Documents);
		lObj.setC_TSCases(tqms.TS_Cases);
		lObj.setC_PainIndex(tqms.Pain_Index);
		if (lObj.getC_TSCases() != null && !lObj.getC_TSCases().equals(""))
		{
			//TS Engineer is taken from the finder
			lObj.setC_TSEngineer(tqms.Finder);
		}
		lObj.setC_DevLead(tqms.Dev_Lead_Group);
		
		DefectRecorder recorder = DefectRecorder.getDefectRecorder();
		recorder.recordDefect("./data/outputFile.txt", "Project {" + project.Name + "} Grant editor permissions to " + tqms.Finder + "| " + tqms.QE + " | " + tqms.Developer + "|" + tqms.Owner, true);
		
		lObj.setTags(new ArrayList<RallyTag>());
		
		lObj.getTags().add(new RallyTag(tqms.Flag));
	
		return lObj;
	}
	
	public static RallyDefect create(Testcase testcase) throws UselessTestCaseException, IOException 
	{
		
		if(isEmpty(testcase.getFailure()) && isEmpty(testcase.getError())){
			throw new UselessTestCaseException("No failure or error was found in test case " + testcase.getName());
		}else{
			RallyDefect lObj = new RallyDefect();
			
			List<Failure> lFailureList = testcase.getFailure();
			if(!isEmpty(lFailureList)){
				lObj.setName("[UT] Failure " + testcase.getName() + " on " + testcase.getClassname());
				StringBuilder sb = new StringBuilder();
				for(Failure failure : lFailureList)
					sb.append(failure.getContent() + "\n");
				lObj.setDescription(sb.toString());
			}
				
			lObj.setTags(new ArrayList<RallyTag>());
			
			return lObj;
		}
	}
	
	private static boolean isEmpty(Collection<?> c){
		if(c == null || c.size() == 0){
			return true;
		}else{
			return false;
		}
	}
	
}
