package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.CreateRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.request.UpdateRequest;
import com.rallydev.rest.response.CreateResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.response.UpdateResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * The class RallyDefect is a Java-Bean style object which represents a defect in Rally.
 * It can be constructed with the constructor which only requires the formatted ID of the
 * eligible defect. The bean can populate the rest of its values. Defect class contains
 * the following important public methods:
 * </p>
 * <ol>
 * <li>Create - insert: create defect in Rally</li>
 * <li>Read - Set: set all the defect's attribute</li>
 * <li>Update - update: update defect in Rally</li>
 * <li>SetState - setState: set State attribute of the defect</li>
 * <li>Get State - getState: get State attribute of the defect</li>
 * <li>SetScheduleState - setScheduleState: set ScheduleState attribute of the defect</li>
 * <li>Get ScheduleState - getScheduleState: get ScheduleState attribute of the defect</li>
 * <li>toString - overrides toString() from parent: generate one line string of the defect</li>
 * </ol>
 */
public class RallyDefect extends RallySchedulableArtifact {
	
	/**
	 * The AcceptedDate attribute of this defect.
	 */
	private String AcceptedDate;
	
	/**
	 * The AffectsDoc attribute of this defect.
	 */
	private Boolean AffectsDoc;
	
	/**
	 * The Attachments attribute of this defect.
	 */
	private String Attachments;
	
	/**
	 * The Blocked attribute of this defect.
	 */
	private Boolean Blocked;
	
	/**
	 * The Blocker attribute of this defect.
	 */
	private String Blocker;
	
	/**
	 * The ClosedDate attribute of this defect.
	 */
	private String ClosedDate;
	
	/**
	 * The DefectSuites attribute of this defect.
	 */
	private String DefectSuites;
	
	/**
	 * The DisplayColor attribute of this defect.
	 */
	private String DisplayColor;
	
	/**
	 * The DragAndDropRank attribute of this defect.
	 */
	private String DragAndDropRank;
	
	/**
	 * The Duplicates attribute of this defect.
	 */
	private String Duplicates;
	
	/**
	 * The Environment attribute of this defect.
	 */
	private String Environment;
	
	/**
	 * The FixedInBuild attribute of this defect.
	 */
	private String FixedInBuild;
	
	/**
	 * The FoundInBuild attribute of this defect.
	 */
	private String FoundInBuild;
	
	/**
	 * The InProgressDate attribute of this defect.
	 */
	private String InProgressDate;
	
	/**
	 * The Iteration attribute of this defect.
	 */
	private String Iteration;
	
	/**
	 * The Notes attribute of this defect.
	 */
	private String Notes;
	
	/**
	 * The OpenedDate attribute of this defect.
	 */
	private String OpenedDate;
	
	/**
	 * The Owner attribute of this defect.
	 */
	private String Owner;
	
	/**
	 * The Package attribute of this defect.
	 */
	private String Package;
	
	/**
	 * The PlanEstimate attribute of this defect.
	 */
	private Double PlanEstimate;
	
	/**
	 * The Priority attribute of this defect.
	 */
	private String Priority;
	
	/**
	 * The Project attribute of this defect.
	 */
	private String Project;
	
	/**
	 * The Rank attribute of this defect.
	 */
	private Double Rank;
	
	/**
	 * The RapidResponseKanban attribute of this defect.
	 */
	private String RapidResponseKanban;
	
	/**
	 * The Recycled attribute of this defect.
	 */
	private Boolean Recycled;
	
	/**
	 * The Ref of the associated Release to which this defect belongs.
	 */
	private String ReleaseRef;
	
	/**
	 * The Ref of the associated Iteration to which this defect belongs.
	 */
	private String IterationRef;
	
	/**
	 * The ReleaseNote attribute of this defect.
	 */
	private Boolean ReleaseNote;
	
	/**
	 * The Requirement attribute of this defect.
	 */
	private String Requirement;
	
	/**
	 * The Resolution attribute of this defect.
	 */
	private String Resolution;
	
	/**
	 * The SalesforceCaseID attribute of this defect.
	 */
	private String SalesforceCaseID;
	
	/**
	 * The SalesforceCaseNumber attribute of this defect.
	 */
	private String SalesforceCaseNumber;
	
	/**
	 * The Severity attribute of this defect.
	 */
	private String Severity;
	
	/**
	 * The State attribute of this defect.
	 */
	private String State;
	
	/**
	 * The SubmittedBy attribute of this defect.
	 */
	private String SubmittedBy;
	
	/**
	 * The TargetBuild attribute of this defect.
	 */
	private String TargetBuild;
	
	/**
	 * The TargetDate attribute of this defect.
	 */
	private String TargetDate;
	
	/**
	 * The TaskActualTotal attribute of this defect.
	 */
	private Double TaskActualTotal;
	
	/**
	 * The TaskEstimateTotal attribute of this defect.
	 */
	private Double TaskEstimateTotal;
	
	/**
	 * The TaskRemainingTotal attribute of this defect.
	 */
	private Double TaskRemainingTotal;
	
	/**
	 * The TaskStatus attribute of this defect.
	 */
	private String TaskStatus;
	
	/**
	 * The TestCase attribute of this defect.
	 */
	private Object TestCase;
	
	/**
	 * The TestCaseResult attribute of this defect.
	 */
	private Object TestCaseResult;
	
	/**
	 * The TestCases of this defect.
	 */
	private Object TestCases;
	
	/**
	 * The TestCaseStatus attribute of this defect.
	 */
	private String TestCaseStatus;
	
	/**
	 * The VerifiedInBuild attribute of this defect.
	 */
	private String VerifiedInBuild;
	
	/**
	 * The strDiscussion of this defect.
	 */
	private String strDiscussion;
	
	/**
	 * The 'Example Defect with Pull Down list' custom attribute of this defect.
	 */
	private String c_ExampleDefectwithPullDownlist;
	/**
	 * The 'Importance' of this defect (P2 or P3—the severity can be determined from the Severity field in Rally)
	 */
	private String c_Importance;
	/**
	 * The 'Rapid Response Kanban' custom attribute of this defect.
	 */
	private String c_RapidResponseKanban;
	/**
	 * The 'T-Shirt Size' custom attribute of this defect.
	 * <br>Size of effort required to resolve. Enter a number—not a letter (e.g. 1 for XS).
	 */
	private String c_TShirtSize;
	/**
	 * The 'TS Engineer' custom attribute of this defect.
	 * <br>Your name in case UCF engineers have questions
	 */
	private String c_TSEngineer;
	/**
	 * The 'TS Cases' custom attribute of this defect.
	 * <br>Number of UCF cases related to the bug
	 */
	private String c_TSCases;
	/**
	 * The 'PainIndex' custom attribute of this defect.
	 * <br>An estimate of how many man-hours of CSE/PS effort this issue is consuming
	 */
	private Double c_PainIndex;
	/**
	 * The 'TQMS ID' custom attribute of this defect.
	 */
	private String c_TQMSID;

	/**
	 * This starts as an empty list, so getTags() and generateJson() see no null unless
	 * setTags(null) is called.
	 */
	private ArrayList<RallyTag> tags = new ArrayList<RallyTag>();

	/**
	 * The 'DevLead' custom attribute of this defect. Dev Lead's name in case UCF engineers have questions
	 */
	private String c_DevLead;
	
	/**
	 * Default Constructor.
	 */
	public RallyDefect() {
		super();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param formattedID
	 *            formattedID
	 */
	public RallyDefect(String formattedID) {
		super();
		// Querying in the constructor means a network call happens on construction. If nothing
		// matches, or the query fails, the fields keep their defaults and _ref stays null.
		queryDefectByFormattedID(formattedID);
	}
	
	/**
	 * Query defect by formatted ID.
	 * 
	 * @param formattedID
	 *            formattedID.
	 */
	protected void queryDefectByFormattedID(String formattedID) {
		
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Querying defect by formatted ID..." + formattedID);
		
		QueryRequest defects = new QueryRequest("defect");
		
		// Every field read in the loop below must be listed here. A field that is not fetched is
		// absent from the result, and reading it would fail.
		defects.setFetch(
				new Fetch(new String[] { "FormattedID", "Name", "State", "ScheduleState", "Tasks", "Ready" }));
		
		defects.setQueryFilter(new QueryFilter("FormattedID", "=", formattedID));
		// The sort order decides which defect wins when several match, because only the first
		// result is copied.
		defects.setOrder("Priority ASC,FormattedID ASC");
		
		try {
			QueryResponse queryResponse = restApi.query(defects);
			
			if (queryResponse.wasSuccessful()) {
							
				// An empty result set leaves this object untouched. The break after the first
				// element ignores any further matches.
				for (JsonElement result : queryResponse.getResults()) {
					JsonObject defect = result.getAsJsonObject();
					
					this.FormattedID = defect.get("FormattedID").getAsString();
					this.Name = defect.get("Name").getAsString();					
					this.State = defect.get("State").getAsString();
					this.ScheduleState = defect.get("ScheduleState").getAsString();
					// The relative form of _ref is stored because update() and
					// RallyConversationPost use this value directly.
					this._ref = Ref.getRelativeRef(defect.get("_ref").getAsString());
					// Unlike _ref, the Tasks reference is stored exactly as returned, without
					// conversion to a relative ref.
					this.strTasksRef = defect.get("Tasks").getAsJsonObject().get("_ref").getAsString();
					this.Ready = defect.get("Ready").getAsBoolean();					
					break;
				}
			} else {
				// On a failed query the errors are only printed. The caller gets no signal and the
				// fields stay unchanged.
				System.err.println("The following errors occurred: ");
				for (String err : queryResponse.getErrors()) {
					System.err.println("\t" + err);
				}
			}
			
		} catch (IOException e) {
			// The IOException is swallowed here. Callers must check FormattedID or _ref to see
			// whether the lookup worked.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Query defect by TQMS ID.
	 * 
	 * @param tqmsID
	 *            tqmsID.
	 */
	protected void queryDefectByTQMSID(String tqmsID) {
		
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Querying defect by formatted ID..." + tqmsID);
		
		QueryRequest defects = new QueryRequest("defect");
		
		defects.setFetch(
				new Fetch(new String[] { "FormattedID", "Name", "State", "ScheduleState", "c_TQMSID", "Owner" }));
		
		// This is matched on the custom c_TQMSID field. The same ordering as the formatted-ID
		// lookup applies, and only the first hit is kept.
		defects.setQueryFilter(new QueryFilter("c_TQMSID", "=", tqmsID));
		defects.setOrder("Priority ASC,FormattedID ASC");
		
		try {
			QueryResponse queryResponse = restApi.query(defects);
			
			if (queryResponse.wasSuccessful()) {
							
				for (JsonElement result : queryResponse.getResults()) {
					JsonObject defect = result.getAsJsonObject();					
					
					this.FormattedID = defect.get("FormattedID").getAsString();
					this.Name = defect.get("Name").getAsString();					
					this.State = defect.get("State").getAsString();
					this.ScheduleState = defect.get("ScheduleState").getAsString();
					// The relative _ref is stored so that update() can be called on the defect
					// that was found.
					this._ref = Ref.getRelativeRef(defect.get("_ref").getAsString());
					this.c_TQMSID = defect.get("c_TQMSID").getAsString();
					break;
				}
			} else {
				System.err.println("The following errors occurred: ");
				for (String err : queryResponse.getErrors()) {
					System.err.println("\t" + err);
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Validation defect by TQMS ID.
	 * 
	 * @param tqmsID
	 *            tqmsID.
	 */
	public static boolean validationDefectByTQMSID(String tqmsID) {
		
		// This returns true only when the first result's c_TQMSID exactly equals tqmsID, with case
		// and whitespace counting. No results, or an unsuccessful query, gives false.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Querying defect by TQMS ID..." + tqmsID);
		
		QueryRequest defects = new QueryRequest("defect");
		
		defects.setFetch(
				new Fetch(new String[] { "FormattedID", "Name", "State", "ScheduleState", "c_TQMSID" }));
		
		defects.setQueryFilter(new QueryFilter("c_TQMSID", "=", tqmsID));
		defects.setOrder("Priority ASC,FormattedID ASC");
		
		try {
			QueryResponse queryResponse = restApi.query(defects);
			
			if (queryResponse.wasSuccessful()) {
							
				// Only the first result is examined, because both branches return.
				for (JsonElement result : queryResponse.getResults()) {
					JsonObject defect = result.getAsJsonObject();
					String strTQMSID = defect.get("c_TQMSID").getAsString();
					
					if(strTQMSID.equals(tqmsID)) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				System.err.println("The following errors occurred: ");
				for (String err : queryResponse.getErrors()) {
					System.err.println("\t" + err);
				}
			}
			
		} catch (IOException e) {
			// Unlike the instance queries, an IOException here is rethrown unchecked. A network
			// failure is therefore not reported as "no such defect".
			throw new RuntimeException("Querying defect by TQMS ID failed", e);
		}
		return false;
		
	}

	@Override
	public void setProject(String projectRef) {
		// The value is expected to be a Project ref. generateJson sends it unchanged under
		// "Project".
		this.Project = projectRef;
	}
	
	@Override
	public JsonObject generateJson() {
		
		// Only non-null, non-empty fields are written. An update can therefore set values but
		// never clear one by sending an empty string. Fields not listed here, such as Blocked or
		// Environment, are never sent to Rally.
		JsonObject defect = new JsonObject();
		
		if (isValidString(this.FormattedID)) {
			defect.addProperty("FormattedID", this.FormattedID);
		}
		
		if (isValidString(this.Project)) {
			defect.addProperty("Project", this.Project);
		}
		
		if (isValidString(this.ScheduleState)) {
			defect.addProperty("ScheduleState", this.ScheduleState);
		}
		
		if (isValidString(this.State)) {
			defect.addProperty("State", this.State);
		}
		if (isValidString(this.Severity)) {
			defect.addProperty("Severity", this.Severity);
		}
		
		if (isValidString(this.SubmittedBy)) {
			defect.addProperty("SubmittedBy", this.SubmittedBy);
		}
		
		if (isValidString(this.Owner)) {
			defect.addProperty("Owner", this.Owner);
		}
		
		if (isValidString(this.FoundInBuild)) {
			defect.addProperty("FoundInBuild", this.FoundInBuild);
		}
		
		if (isValidString(this.VerifiedInBuild)) {
			defect.addProperty("VerifiedInBuild", this.VerifiedInBuild);
		}
		
		if (isValidString(this.FixedInBuild)) {
			defect.addProperty("FixedInBuild", this.FixedInBuild);
		}
		
		if (isValidString(this.Name)) {
			defect.addProperty("Name", this.Name);
		}
		
		if (isValidString(this.Description)) {
			defect.addProperty("Description", this.Description);
		}
		
		if (this.AffectsDoc != null) {
			defect.addProperty("AffectsDoc", this.AffectsDoc);
		}
		
		if (isValidString(this.OpenedDate)) {
			defect.addProperty("OpenedDate", this.OpenedDate);
		}
		
		if (isValidString(this.ClosedDate)) {
			defect.addProperty("ClosedDate", this.ClosedDate);
		}
		
		if (isValidString(this.Attachments)) {
			defect.addProperty("Attachments", this.Attachments);
		}
		
		if (isValidString(this.Notes)) {
			defect.addProperty("Notes", this.Notes);
		}
		
		// The "Release" and "Iteration" keys come from ReleaseRef and IterationRef. The plain
		// Iteration field is never sent.
		if (isValidString(this.ReleaseRef)) {
			defect.addProperty("Release", this.ReleaseRef);
		}
		
		if (isValidString(this.IterationRef)) {
			defect.addProperty("Iteration", this.IterationRef);
		}
		
		if (isValidString(this.Priority)) {
			defect.addProperty("Priority", this.Priority);
		}
		
		// PlanEstimate is sent as text, so 3.0 goes out as "3.0". Double.toString never yields an
		// empty string, so only the null check decides here.
		if (this.PlanEstimate != null && isValidString(Double.toString(this.PlanEstimate))) {
			defect.addProperty("PlanEstimate", Double.toString(this.PlanEstimate));
		}
		
		if (isValidString(this.c_Importance)) {
			defect.addProperty("c_Importance", this.c_Importance);
		}
		
		if (isValidString(this.c_TSEngineer)) {
			defect.addProperty("c_TSEngineer", this.c_TSEngineer);
		}
		
		if (isValidString(this.c_DevLead)) {
			defect.addProperty("c_DevLead", this.c_DevLead);
		}
		
		if (isValidString(this.c_TSCases)) {
			defect.addProperty("c_TSCases", this.c_TSCases);
		}
		
		// c_PainIndex is sent as a JSON number, unlike PlanEstimate.
		if (this.c_PainIndex != null) {
			defect.addProperty("c_PainIndex", this.c_PainIndex);
		}

		if (isValidString(this.c_TQMSID)) {
			defect.addProperty("c_TQMSID", this.c_TQMSID);
		}

		// Tags without a _ref are skipped. The "Tags" key is only added when the list has at least
		// one element, so an empty list leaves Tags as it is on the server. The null check covers
		// setTags(null).
		if (tags != null){
			JsonArray tagArray = new JsonArray();
			for(int i =0; i< tags.size(); i++) {
				if (isValidString(tags.get(i)._ref)){
					JsonObject tempTag = new JsonObject();
					tempTag.addProperty("_ref", tags.get(i)._ref);
					tagArray.add(tempTag);
				}
				defect.add("Tags", tagArray);
			}
		}
		if (isValidString(this.Requirement)) {
			defect.addProperty("Requirement", this.Requirement);
		}

		// Ready is always sent, even when it is null, unlike every other field here.
		defect.addProperty("Ready", this.Ready);
		
		return defect;
		
	}
	
	/**
	 * Insert Rally Defect. Once inserted, the Rally system will assign the defect an unique ID called Ref.
	 */
	public boolean insert() throws URISyntaxException, IOException {
		// A new API client is built for each call, as in the other Rally calls in these classes.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		
		System.out.println("Inserting TQMS Issue: " + this.c_TQMSID);
		
		// The attempt is recorded before the request, so the output file shows the TQMS ID even
		// when create throws.
		DefectRecorder.getDefectRecorder().recordDefect(Constants.outputFile,
				"Inserting TQMS Issue: " + this.c_TQMSID, true);
		
		JsonObject newDefect = generateJson();
		
		CreateRequest createRequest = new CreateRequest("defect", newDefect);
		
		// An IOException from create propagates to the caller, unlike update(), which catches it.
		CreateResponse createResponse = restApi.create(createRequest);
		
		if (createResponse.wasSuccessful()) {
			
			final String defectRef = Ref.getRelativeRef(createResponse.getObject().get("_ref").getAsString());
			// _ref must be set before the conversation post is built, because the post is attached
			// using this._ref.
			this._ref = defectRef;
			System.out.println(String.format("Created Rally Defect Ref: %s", defectRef));
			
			DefectRecorder.getDefectRecorder().recordDefect(Constants.outputFile,
					String.format("Created Rally Defect Ref: %s", defectRef), true);
			
			// The post is created from strDiscussion only after Rally has accepted the defect.
			this.Discussion = new RallyConversationPost(this.strDiscussion, this._ref);
			return true;
		} else {
			System.err.println("The following errors occurred: ");
			for (String err : createResponse.getErrors()) {
				// Each error goes to both the output file and stderr, so failed inserts are
				// traceable in the recorded output.
				DefectRecorder.getDefectRecorder().recordDefect(Constants.outputFile, err, true);
				System.err.println("\t" + err);
			}
			return false;
		}
	}
	
	/**
	 * Update existing defect to Rally by unique ID (Ref).
	 */
	@Override
	public boolean update() {
		
		// This needs _ref to have been set by a query or by insert(). It sends the same JSON as
		// insert(), including FormattedID when present.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		
		JsonObject defectUpdate = generateJson();
		
		UpdateRequest updateDefectRequest = new UpdateRequest(this._ref, defectUpdate);
		try {
			UpdateResponse updateResponse = restApi.update(updateDefectRequest);
			
			if (updateResponse.wasSuccessful()) {
				System.out.println("Successfully updated defect: " + this.FormattedID);
				return true;
			} else {
				System.err.println(Arrays.toString(updateResponse.getErrors()));
				return false;
			}
		} catch (IOException e) {
			// The IOException is printed and reported as false, the same result as a rejected
			// update.
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Setter method.
	 * 
	 * @param state.
	 */
	public void setState(String state) {
		this.State = state;
	}
	
	/**
	 * Getter method.
	 * 
	 * @return the Defect State.
	 */
	public String getState() {
		return this.State;
	}
	
	@Override
	public void setScheduleState(String scheduleState) {
		this.ScheduleState = scheduleState;
	}
	
	@Override
	public String getScheduleState() {
		return this.ScheduleState;
	}
	
	@Override
	public String toString() {
		// Every field is included, nulls too, on a single line.
		return "RallyDefect [" +
				"Name=" + Name +
				", Description=" + Description +
				", AcceptedDate=" + AcceptedDate + ", AffectsDoc=" + AffectsDoc + ", Attachments=" + Attachments +
				", Blocked=" + Blocked + ", Blocker=" + Blocker + ", c_ExampleDefectwithPullDownlist="
				+ c_ExampleDefectwithPullDownlist + ", c_Importance=" + c_Importance + ", c_RapidResponseKanban="
				+ c_RapidResponseKanban + ", c_TShirtSize=" + c_TShirtSize + ", c_TSEngineer=" + c_TSEngineer
				+ ", c_TSCases=" + c_TSCases + ", c_PainIndex=" + c_PainIndex + ", c_TQMSID=" + c_TQMSID
				+ ", ClosedDate=" + ClosedDate + ", DefectSuites=" + DefectSuites + ", DisplayColor=" + DisplayColor
				+ ", DragAndDropRank=" + DragAndDropRank + ", Duplicates=" + Duplicates + ", Environment=" + Environment
				+ ", FixedInBuild=" + FixedInBuild + ", FoundInBuild=" + FoundInBuild + ", FormattedID=" + FormattedID
				+ ", InProgressDate=" + InProgressDate + ", Iteration=" + Iteration + ", Notes=" + Notes
				+ ", OpenedDate=" + OpenedDate + ", Owner=" + Owner + ", Package=" + Package + ", PlanEstimate="
				+ PlanEstimate + ", Priority=" + Priority + ", Project=" + Project + ", Rank=" + Rank
				+ ", RapidResponseKanban=" + RapidResponseKanban + ", Ready=" + Ready + ", Recycled=" + Recycled
				+ ", ReleaseRef=" + ReleaseRef + ", IterationRef=" + IterationRef + ", ReleaseNote=" + ReleaseNote
				+ ", Requirement=" + Requirement + ", Resolution=" + Resolution + ", SalesforceCaseID="
				+ SalesforceCaseID + ", SalesforceCaseNumber=" + SalesforceCaseNumber + ", ScheduleState="
				+ ScheduleState + ", Severity=" + Severity + ", State=" + State + ", SubmittedBy=" + SubmittedBy
				+ ", TargetBuild=" + TargetBuild + ", TargetDate=" + TargetDate + ", TaskActualTotal="
				+ TaskActualTotal + ", TaskEstimateTotal=" + TaskEstimateTotal + ", TaskRemainingTotal="
				+ TaskRemainingTotal + ", Tasks=" + Tasks + ", TaskStatus=" + TaskStatus + ", TestCase=" + TestCase
				+ ", TestCaseResult=" + TestCaseResult + ", TestCases=" + TestCases + ", TestCaseStatus="
				+ TestCaseStatus + ", VerifiedInBuild=" + VerifiedInBuild + ", Discussion=" + Discussion
				+ ", strDiscussion=" + strDiscussion + ", _ref=" + _ref + ", c_DevLead=" + c_DevLead + "]";
	}

	public static void main(String[] args) {}
	
	public String getAcceptedDate() {
		return AcceptedDate;
	}
	
	public void setAcceptedDate(String acceptedDate) {
		AcceptedDate = acceptedDate;
	}
	
	public Boolean getAffectsDoc() {
		return AffectsDoc;
	}
	
	public void setAffectsDoc(Boolean affectsDoc) {
		AffectsDoc = affectsDoc;
	}
	
	public String getAttachments() {
		return Attachments;
	}
	
	public void setAttachments(String attachments) {
		Attachments = attachments;
	}
	
	public Boolean getBlocked() {
		return Blocked;
	}
	
	public void setBlocked(Boolean blocked) {
		Blocked = blocked;
	}
	
	public String getBlocker() {
		return Blocker;
	}
	
	public void setBlocker(String blocker) {
		Blocker = blocker;
	}
	
	public String getClosedDate() {
		return ClosedDate;
	}
	
	public void setClosedDate(String closedDate) {
		ClosedDate = closedDate;
	}
	
	public String getDefectSuites() {
		return DefectSuites;
	}
	
	public void setDefectSuites(String defectSuites) {
		DefectSuites = defectSuites;
	}
	
	public String getDisplayColor() {
		return DisplayColor;
	}
	
	public void setDisplayColor(String displayColor) {
		DisplayColor = displayColor;
	}
	
	public String getDragAndDropRank() {
		return DragAndDropRank;
	}
	
	public void setDragAndDropRank(String dragAndDropRank) {
		DragAndDropRank = dragAndDropRank;
	}
	
	public String getDuplicates() {
		return Duplicates;
	}
	
	public void setDuplicates(String duplicates) {
		Duplicates = duplicates;
	}
	
	public String getEnvironment() {
		return Environment;
	}
	
	public void setEnvironment(String environment) {
		Environment = environment;
	}
	
	public String getFixedInBuild() {
		return FixedInBuild;
	}
	
	public void setFixedInBuild(String fixedInBuild) {
		FixedInBuild = fixedInBuild;
	}
	
	public String getFoundInBuild() {
		return FoundInBuild;
	}
	
	public void setFoundInBuild(String foundInBuild) {
		FoundInBuild = foundInBuild;
	}
	
	public String getInProgressDate() {
		return InProgressDate;
	}
	
	public void setInProgressDate(String inProgressDate) {
		InProgressDate = inProgressDate;
	}
	
	public String getIteration() {
		return Iteration;
	}
	
	public void setIteration(String iteration) {
		Iteration = iteration;
	}
	
	public String getNotes() {
		return Notes;
	}
	
	public void setNotes(String notes) {
		Notes = notes;
	}
	
	public String getOpenedDate() {
		return OpenedDate;
	}
	
	public void setOpenedDate(String openedDate) {
		OpenedDate = openedDate;
	}
	
	public String getOwner() {
		return Owner;
	}
	
	public void setOwner(String owner) {
		Owner = owner;
	}
	
	public String getPackage() {
		return Package;
	}
	
	public void setPackage(String packageName) {
		Package = packageName;
	}
	
	public Double getPlanEstimate() {
		return PlanEstimate;
	}
	
	public void setPlanEstimate(Double planEstimate) {
		PlanEstimate = planEstimate;
	}
	
	public String getPriority() {
		return Priority;
	}
	
	public void setPriority(String priority) {
		Priority = priority;
	}
	
	public Double getRank() {
		return Rank;
	}
	
	public void setRank(Double rank) {
		Rank = rank;
	}
	
	public String getRapidResponseKanban() {
		return RapidResponseKanban;
	}
	
	public void setRapidResponseKanban(String rapidResponseKanban) {
		RapidResponseKanban = rapidResponseKanban;
	}
	
	@Override
	public Boolean getReady() {
		return Ready;
	}
	
	@Override
	public void setReady(Boolean ready) {
		Ready = ready;
	}
	
	public Boolean getRecycled() {
		return Recycled;
	}
	
	public void setRecycled(Boolean recycled) {
		Recycled = recycled;
	}
	
	public String getReleaseRef() { 
		return ReleaseRef; 
	} 
	
	public void setReleaseRef(String releaseRef) { 
		this.ReleaseRef = releaseRef; 
	} 
	
	public String getIterationRef() { 
		return IterationRef; 
	} 
	
	public void setIterationRef(String iterationRef) { 
		IterationRef = iterationRef; 
	} 

	public Boolean getReleaseNote() {
		return ReleaseNote;
	}
	
	public void setReleaseNote(Boolean releaseNote) {
		ReleaseNote = releaseNote;
	}
	
	public String getRequirement() {
		return Requirement;
	}
	
	public void setRequirement(String requirement) {
		Requirement = requirement;
	}
	
	public String getResolution() {
		return Resolution;
	}
	
	public void setResolution(String resolution) {
		Resolution = resolution;
	}
	
	public String getSalesforceCaseID() {
		return SalesforceCaseID;
	}
	
	public void setSalesforceCaseID(String salesforceCaseID) {
		SalesforceCaseID = salesforceCaseID;
	}
	
	public String getSalesforceCaseNumber() {
		return SalesforceCaseNumber;
	}
	
	public void setSalesforceCaseNumber(String salesforceCaseNumber) {
		SalesforceCaseNumber = salesforceCaseNumber;
	}
	
	public String getSeverity() {
		return Severity;
	}
	
	public void setSeverity(String severity) {
		Severity = severity;
	}
	
	public String getSubmittedBy() {
		return SubmittedBy;
	}
	
	public void setSubmittedBy(String submittedBy) {
		SubmittedBy = submittedBy;
	}
	
	public String getTargetBuild() {
		return TargetBuild;
	}
	
	public void setTargetBuild(String targetBuild) {
		TargetBuild = targetBuild;
	}
	
	public String getTargetDate() {
		return TargetDate;
	}
	
	public void setTargetDate(String targetDate) {
		TargetDate = targetDate;
	}
	
	public Double getTaskActualTotal() {
		return TaskActualTotal;
	}
	
	public void setTaskActualTotal(Double taskActualTotal) {
		TaskActualTotal = taskActualTotal;
	}
	
	public Double getTaskEstimateTotal() {
		return TaskEstimateTotal;
	}
	
	public void setTaskEstimateTotal(Double taskEstimateTotal) {
		TaskEstimateTotal = taskEstimateTotal;
	}
	
	public Double getTaskRemainingTotal() {
		return TaskRemainingTotal;
	}
	
	public void setTaskRemainingTotal(Double taskRemainingTotal) {
		TaskRemainingTotal = taskRemainingTotal;
	}
	
	@Override
	public List<RallyTask> getTasks() {
		return Tasks;
	}
	
	@Override
	public void setTasks(List<RallyTask> tasks) {
		Tasks = tasks;
	}
	
	public String getTaskStatus() {
		return TaskStatus;
	}
	
	public void setTaskStatus(String taskStatus) {
		TaskStatus = taskStatus;
	}
	
	public Object getTestCase() {
		return TestCase;
	}
	
	public void setTestCase(Object testCase) {
		TestCase = testCase;
	}
	
	public Object getTestCaseResult() {
		return TestCaseResult;
	}
	
	public void setTestCaseResult(Object testCaseResult) {
		TestCaseResult = testCaseResult;
	}
	
	public Object getTestCases() {
		return TestCases;
	}
	
	public void setTestCases(Object testCases) {
		TestCases = testCases;
	}
	
	public String getTestCaseStatus() {
		return TestCaseStatus;
	}
	
	public void setTestCaseStatus(String testCaseStatus) {
		TestCaseStatus = testCaseStatus;
	}
	
	public String getVerifiedInBuild() {
		return VerifiedInBuild;
	}
	
	public void setVerifiedInBuild(String verifiedInBuild) {
		VerifiedInBuild = verifiedInBuild;
	}
	
	public String getStrDiscussion() {
		return strDiscussion;
	}
	
	public void setStrDiscussion(String strDiscussion) {
		this.strDiscussion = strDiscussion;
	}
	
	/**
	 * Getter method.
	 * 
	 * @return the custom attribute 'c_ExampleDefectwithPullDownlist'.
	 */
	public String getC_ExampleDefectwithPullDownlist() {
		return c_ExampleDefectwithPullDownlist;
	}
	
	/**
	 * Setter method.
	 * 
	 * @param c_ExampleDefectwithPullDownlist
	 *            the custom attribute 'c_ExampleDefectwithPullDownlist'.
	 */
	public void setC_ExampleDefectwithPullDownlist(String c_ExampleDefectwithPullDownlist) {
		this.c_ExampleDefectwithPullDownlist = c_ExampleDefectwithPullDownlist;
	}
	
	/**
	 * Getter method. The 'Importance' of this defect (P2 or P3—the severity can be determined from the Severity field in Rally)
	 * 
	 * @return the custom attribute 'c_Importance'.
	 */
	public String getC_Importance() {
		return c_Importance;
	}
	
	/**
	 * Setter method. The 'Importance' of this defect (P2 or P3—the severity can be determined from the Severity field in Rally)
	 * 
	 * @param c_Importance
	 *            the custom attribute 'c_Importance'.
	 */
	public void setC_Importance(String c_Importance) {
		this.c_Importance = c_Importance;
	}
	
	/**
	 * Getter method.
	 * 
	 * @return the custom attribute 'c_RapidResponseKanban'.
	 */
	public String getC_RapidResponseKanban() {
		return c_RapidResponseKanban;
	}
	
	/**
	 * Setter method.
	 * 
	 * @param c_RapidResponseKanban
	 *            the custom attribute 'c_RapidResponseKanban'.
	 */
	public void setC_RapidResponseKanban(String c_RapidResponseKanban) {
		this.c_RapidResponseKanban = c_RapidResponseKanban;
	}
	
	/**
	 * Getter method. Size of effort required to resolve. Enter a number—not a letter (e.g. 1 for XS)<br>
	 * 
	 * @return the custom attribute 'c_TShirtSize'.
	 */
	public String getC_TShirtSize() {
		return c_TShirtSize;
	}
	
	/**
	 * Setter method. Size of effort required to resolve. Enter a number—not a letter (e.g. 1 for XS)<br>
	 * 
	 * @param c_TShirtSize
	 *            the custom attribute 'c_TShirtSize'.
	 */
	public void setC_TShirtSize(String c_TShirtSize) {
		this.c_TShirtSize = c_TShirtSize;
	}
	
	/**
	 * Getter method. Your name in case UCF engineers have questions
	 * 
	 * @return the custom attribute 'c_TSEngineer'.
	 */
	public String getC_TSEngineer() {
		return c_TSEngineer;
	}
	
	/**
	 * Setter method. Your name in case UCF engineers have questions
	 * 
	 * @param c_TSEngineer
	 *            the custom attribute 'c_TSEngineer'.
	 */
	public void setC_TSEngineer(String c_TSEngineer) {
		this.c_TSEngineer = c_TSEngineer;
	}
	
	/**
	 * Getter method. Number of UCF cases related to the bug
	 * 
	 * @return the custom attribute 'c_TSCases'.
	 */
	public String getC_TSCases() {
		return c_TSCases;
	}
	
	/**
	 * Setter method. Number of UCF cases related to the bug
	 * 
	 * @param c_TSCases
	 *            the custom attribute 'c_TSCases'.
	 */
	public void setC_TSCases(String c_TSCases) {
		this.c_TSCases = c_TSCases;
	}
	
	/**
	 * Getter method. An estimate of how many man-hours of CSE/PS effort this issue is consuming
	 * 
	 * @return the custom attribute 'c_PainIndex'.
	 */
	public Double getC_PainIndex() {
		return c_PainIndex;
	}
	
	/**
	 * Setter method. An estimate of how many man-hours of CSE/PS effort this issue is consuming
	 * 
	 * @param c_PainIndex
	 *            the custom attribute 'c_PainIndex'.
	 */
	public void setC_PainIndex(Double c_PainIndex) {
		this.c_PainIndex = c_PainIndex;
	}
	
	/**
	 * Getter method.
	 * 
	 * @return the custom attribute 'c_TQMSID'.
	 */
	public String getC_TQMSID() {
		return c_TQMSID;
	}
	
	/**
	 * Setter method.
	 * 
	 * @param c_TQMSID
	 *            the custom attribute 'c_TQMSID'.
	 */
	public void setC_TQMSID(String c_TQMSID) {
		this.c_TQMSID = c_TQMSID;
	}

	/**
	 * Getter method. Dev Lead's name in case UCF engineers have questions
	 * 
	 * @return the custom attribute 'c_DevLead'.
	 */
	public String getC_DevLead() {
		return c_DevLead;
	}

	/**
	 * Setter method. Dev Lead's name in case UCF engineers have questions
	 * 
	 * @param c_DevLead
	 *            the custom attribute 'c_DevLead'.
	 */
	public void setC_DevLead(String c_DevLead) {
		this.c_DevLead = c_DevLead;
	}

	public String getProject() {
		return Project;
	}

	public ArrayList<RallyTag> getTags() {
		// This returns the live list, so callers that add tags change what generateJson sends.
		return tags;
	}

	public void setTags (ArrayList<RallyTag> tags) {
		this.tags = tags;
	}
}
