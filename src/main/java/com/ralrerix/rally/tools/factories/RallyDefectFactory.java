package com.ralrerix.rally.tools.factories;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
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
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Manufacture RallyDefect objects from TQMSIssue or Testcase objects. It also provides the method 
 * to find the defect object which has already been loaded into Rally.
 *
 */
public class RallyDefectFactory {
    
    /**
     * Create a defect object from its corresponding TQMS issue
     * @param tqms the TQMS issue to be loaded into Rally
     * @return the defect to be loaded into Rally
     * @throws UselessTQMSIssueException to indicate that the provided TQMS issue is not needed to be loaded into Rally
     * @throws IOException if there is a problem with reading data file
     */
    public static RallyDefect create(TQMSIssue tqms) throws UselessTQMSIssueException, IOException{
        // FormattedID and the custom field both start as the TQMS ID.
        RallyDefect defect = new RallyDefect();
        //the user who ends up owning the defect
        RallyUser user = null;
        
        defect.setFormattedID(tqms.ID);
        defect.setC_TQMSID(tqms.ID);
        
        // The dev lead group decides the project. Product and component are used instead when that
        // lookup gives null, an empty name or "Polaris".
        String projectName = ProjectMapping.getProjectName(tqms.Dev_Lead_Group);
        if(projectName == null || projectName.equals("")||projectName.equals("Polaris")){
            projectName = ProjectMapping.getProjectName(tqms.Product, tqms.Component);
        }
        
        RallyProject project = ProjectMapping.getProject(projectName,Constants.RalreRixWorkspace);
        
        
        defect.setProject(Ref.getRelativeRef(project._ref));
        
        
        defect.setName(tqms.Short_Description);
        defect.setDescription(tqms.Full_Description);
        defect.setSeverity(SeverityMapping.getServirty(tqms.Severity));
        defect.setC_Importance(ActionPriorityMapping.getPriority(tqms.ActionPriority));
        
        // Importance maps to priority and plan estimate: "High High" 4, "High" 3, "Medium" 2,
        // "Low" 1 (case ignored). Any other value leaves both unset.
        if(defect.getC_Importance().equalsIgnoreCase("High High")){
            defect.setPriority("Resolve Immediately");
            defect.setPlanEstimate(4.0);
        }else if(defect.getC_Importance().equalsIgnoreCase("High")){
            defect.setPriority("High Attention");
            defect.setPlanEstimate(3.0);
        }else if(defect.getC_Importance().equalsIgnoreCase("Medium")){
            defect.setPriority("Normal");
            defect.setPlanEstimate(2.0);
        }else if(defect.getC_Importance().equalsIgnoreCase("Low")){
            defect.setPriority("Low");
            defect.setPlanEstimate(1.0);
        }
        
        try {
            defect.setSubmittedBy(UserMapping.getUserRef(tqms.Finder));
            
            //get the ownership and state of the defect
            if(tqms.Status.equals("TS Action Required") || tqms.Status.equals("TBC by QE")){
                user = UserMapping.getUser(tqms.QE);
                defect.setOwner(user._ref);
                defect.setScheduleState("Needs Define");
                defect.setState("Submitted");
                
            }else if(tqms.Status.equals("To Be Revd by PM") || tqms.Status.equals("To Be Revd by Eng") || tqms.Status.equals("Reevaluate")){
                user = UserMapping.getUser(tqms.Owner);
                defect.setOwner(user._ref);
                defect.setScheduleState("Needs Define");
                defect.setState("Submitted");
                
            }else if(tqms.Status.equals("TBA")){
                
                user = UserMapping.getUser(tqms.Dev_Lead);
                defect.setOwner(user._ref);
                defect.setScheduleState("Defined");
                defect.setState("Open");
                
            }else if(tqms.Status.equals("Assigned") || tqms.Status.equals("Unfixed")){

                user = UserMapping.getUser(tqms.Developer);
                defect.setOwner(user._ref);
                defect.setScheduleState("In-Progress");
                defect.setState("Open");
                
            }else if(tqms.Status.equals("Ready to Test") || tqms.Status.equals("RTT (Prod)") ||
                     tqms.Status.equals("RTT (QE)") || tqms.Status.equals("RTT (Prod)") || 
                     tqms.Status.equals("Awaiting Integration") || tqms.Status.equals("Awaiting Integration (Prod)") ||
                     tqms.Status.equals("Awaiting Integration (QE)")){                

                user = UserMapping.getUser(tqms.QE);
                defect.setOwner(user._ref);
                defect.setScheduleState("Completed");
                defect.setState("Fixed");
                
            }else if(tqms.Status.equals("Fix Confirmed")){
                
                user = UserMapping.getUser(tqms.QE);
                defect.setOwner(user._ref);
                defect.setScheduleState("Accepted");
                defect.setState("Closed");
            }
            
            //look for the "Polaris" release object
            for(int i = 0; i < project.Releases.size(); i++){
                // The first release whose name equals Constants.release wins. If none matches, no
                // release is set here.
                if(project.Releases.get(i).Name.equals(Constants.release)){
                    defect.setReleaseRef(project.Releases.get(i)._ref);
                    i = project.Releases.size();
                }
            }
            
            //we need to update the states for Postponed defects
            if(tqms.Status.equals("Postponed")){
                // This runs after the release loop so that clearing the release ref takes effect.
                user = UserMapping.getUser(tqms.Owner);
                defect.setOwner(user._ref);
                defect.setScheduleState("Needs Define");
                defect.setState("Submitted");
                defect.setReleaseRef(null);
            }
            
            // These statuses are logged to the error file and rejected only after the owner and
            // release work above. The exception is not an IOException, so it leaves the method
            // directly.
            if(tqms.Status.equals("Action Complete") || 
               tqms.Status.equals("Dormant")||
               tqms.Status.equals("Duplicate")||
               tqms.Status.equals("No Action")||
               tqms.Status.equals("Not an Issue") ||
               tqms.Status.equals("Not Reproducible")){
                //useless TQMS issue - throw a useless exception
                DefectRecorder recorder = DefectRecorder.getDefectRecorder();
                recorder.recordDefect(Constants.errorsFile, "Issue :" + tqms.ID + " is useless and not loaded to Rally because its status is:"+tqms.Status , true);
                throw new UselessTQMSIssueException("Issue :" + tqms.ID + " is useless and not loaded to Rally because its status is:"+tqms.Status);
            }
            
            //no owner yet: fall back to the TQMS owner, then the dev lead, then the project owner
            if(defect.getOwner() == null || defect.getOwner().equals("")){
                // An empty ref means the name is not mapped. The project owner is loaded before
                // its ref is read.
                if(!UserMapping.getUserRef(tqms.Owner).equals("")){
                    user = UserMapping.getUser(tqms.Owner);
                    defect.setOwner(UserMapping.getUserRef(tqms.Owner));
                }else if(!UserMapping.getUserRef(tqms.Dev_Lead).equals("")){
                    user = UserMapping.getUser(tqms.Dev_Lead);
                    defect.setOwner(UserMapping.getUserRef(tqms.Dev_Lead));
                }else{
                    user = project.Owner;
                    user.loadAll();
                    defect.setOwner(user._ref);
                }
            }
                
        } catch (IOException e) {
            // Rethrown unchanged, so any mapping failure aborts creation of this defect.
            throw e;

        }
            
            //add the build found, build tested, build Fixed
            defect.setFoundInBuild(tqms.Build_Found);
            defect.setVerifiedInBuild(tqms.Build_Tested);
            defect.setFixedInBuild(tqms.Build_Fixed);
            
            //Affects documentation
            if(tqms.Documentation != null){
                try{
                    // Boolean.valueOf gives true only for "true" ignoring case; any other text
                    // gives false.
                    defect.setAffectsDoc(Boolean.valueOf(tqms.Documentation));
                }catch(Exception e){
                    defect.setAffectsDoc(null);
                }
            }
            
            defect.setOpenedDate(tqms.Date_Found);
            defect.setClosedDate(tqms.Date_Fixed);
            
            //adding the discussion, with line breaks turned into HTML breaks
            defect.setStrDiscussion(tqms.Comments.replaceAll("(\r\n)","<br />"));
            
            //attaching document url and TS cases
            defect.setAttachments(tqms.Attached_Documents);
            defect.setC_TSCases(tqms.TS_Cases);
            defect.setC_PainIndex(tqms.Pain_Index);
            
            // The finder is set as TS engineer only when TS cases are present.
            if(defect.getC_TSCases()!= null && !defect.getC_TSCases().equals("")){
                defect.setC_TSEngineer(tqms.Finder);
            }
            
            defect.setC_DevLead(tqms.Dev_Lead_Group);
            
            DefectRecorder recorder = DefectRecorder.getDefectRecorder();
            // One line per created defect lists who needs editor rights on the project.
            recorder.recordDefect(Constants.outputFile, "Project {" + project.Name + "} Grant editor permissions to "+ tqms.Finder + "| "+ tqms.QE+" | "+tqms.Developer +"|"+tqms.Owner, true);
        
        //set the tag
        defect.setTags(new ArrayList<RallyTag>());
        // Any earlier tag list is replaced, so the defect starts with exactly the TQMS flag as its
        // tag.
        defect.getTags().add(new RallyTag(tqms.Flag));
        
        //return results
        return defect;
    }
    
    
    /**
     * Create a defect out of a failed test case
     * @param testcase the testcase to be mapped from /reported to Rally
     * @return a RallyDefect to be loaded to Rally server
     * @throws UselessTestCaseException in case there is no failure or error was found in the provided test case
     * @throws IOException if there is a problem with reading data file
     */
    public static RallyDefect create(Testcase testcase) throws UselessTestCaseException, IOException{
    	
    	//check there is a failure in the test case
        if(isEmpty(testcase.getFailure()) && isEmpty(testcase.getError())){
            // A test case is reported only if it has at least one failure or error.
            throw new UselessTestCaseException("No failure or error was found in test case "+testcase.getName());
        }
            
        //create a new defect
        RallyDefect defect = new RallyDefect();
        
        //set name and description
        List<Failure> failureList = isEmpty(testcase.getFailure()) ? testcase.getError() : testcase.getFailure();
        // Failures take precedence over errors. Only one list goes into the description, one
        // content per line.
        if(!isEmpty(failureList)){
            defect.setName("[UT] Failure " + testcase.getName() + " on " + testcase.getClassname());
            
            StringBuilder sb = new StringBuilder();
            for(Failure failure: failureList){
                sb.append(failure.getContent() + "\n");
            }            
            defect.setDescription(sb.toString());
        }
        
        //start with an empty tag list
        defect.setTags(new ArrayList<RallyTag>());
        
        //return the defect
        return defect;
    }


    /**
     * Find the defect in Rally whose TQMS custom field holds the given ID
     * @param tqmsID the TQMS issue ID
     * @return the first matching defect, or null if none was found or the query failed
     * @throws IOException in case there is a problem with connection to Rally server
     */
    public static RallyDefect getDefectWithTQMSCustomFieldAs(String tqmsID) throws IOException{
       //query rally for the defect with the given TQMS ID
        RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
        
        System.out.println("Querying defect by TQMS custom field as ..." + tqmsID);
        QueryRequest defects = new QueryRequest("defect");
        // Only these four fields and the ref are filled, so the TQMS ID is not set on the result.
        defects.setFetch(new Fetch(new String[] { "FormattedID", "Name", "State", "ScheduleState"}));
        defects.setQueryFilter(new QueryFilter("c_TQMSID","=", tqmsID));
        // With several matches, the first by priority and then FormattedID is returned.
        defects.setOrder("Priority ASC,FormattedID ASC");  
  
        try {  
            QueryResponse queryResponse = restApi.query(defects); 
            if (!queryResponse.wasSuccessful()) {  
                System.err.println("The following errors occurred: ");  
                for (String err : queryResponse.getErrors()) {  
                    System.err.println("\t" + err);  
                }  
            } else {  
                for (JsonElement result : queryResponse.getResults()) {  
                    RallyDefect rallyDefect = new RallyDefect();  
                    JsonObject defect = result.getAsJsonObject();
                    
                    rallyDefect.setFormattedID(defect.get("FormattedID").getAsString());
                    rallyDefect.setName(defect.get("Name").getAsString());
                    rallyDefect.setState(defect.get("State").getAsString());
                    rallyDefect.setScheduleState(defect.get("ScheduleState").getAsString());
                    rallyDefect._ref = Ref.getRelativeRef(defect.get("_ref").getAsString());
                    
                    //return the first matching defect
                    return rallyDefect;
                }  
            }  
        } catch (IOException ex) {  
            ex.printStackTrace();
        }
        // null covers no match, a failed query and a connection error alike.
        return null;
    }
    
    
    /**
     * null and an empty collection are treated the same.
     */
    private static boolean isEmpty(Collection<?> c){
        if(c == null || c.size() == 0)
            return true;
        return false;
    }

}
