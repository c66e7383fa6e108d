package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.CreateRequest;
import com.rallydev.rest.request.GetRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.request.UpdateRequest;
import com.rallydev.rest.response.CreateResponse;
import com.rallydev.rest.response.GetResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.response.UpdateResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * permissions and memberships are null until loaded. permissionExist and membershipExist read them
 * without loading, so callers load first, as RallyProject does.
 */
public class RallyUser extends RallyObject {
	protected String LastName;
	protected String DisplayName;
	protected ArrayList<RallyProjectPermission> permissions;
	protected ArrayList<RallyProject> memberships;
	protected String FirstName;
	protected String UserName;
	private static final String userRally = "/user/27509051745";

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public RallyUser(String _ref) {
		this._ref = _ref;
	}

	/**
	 * Create a new rallyUser object by finding the user having the given userNAme. 
	 * Returns null if there is no user matching the given username
	 * Throw IOException if there are any connection/API issues.
	 * @param username
	 * @return
	 * @throws IOException
	 */
	public static RallyUser findUserByUserName(String username) throws IOException {

		// Rally api to query the user.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		// Create a query request.
		QueryRequest userQueryRequest = new QueryRequest("user");
		// Username is filtered on but not fetched, so UserName stays unset on the returned user.
		userQueryRequest.setFetch(new Fetch("LastName", "FirstName",
				"DisplayName"));

		// apply query filter to the query request.
		userQueryRequest.setQueryFilter(new QueryFilter("Username", "=",
				username));

		QueryResponse usersResponse = restApi.query(userQueryRequest);
		if (!usersResponse.wasSuccessful()) {
			System.err.println("The following errors occurred: ");
			for (String err : usersResponse.getErrors()) {
				System.err.println("\t" + err);
			}
			return null;
		}

		// Only the first matching user is returned.
		for (JsonElement result : usersResponse.getResults()) {
			JsonObject userJson = result.getAsJsonObject();

			String userRef = Ref.getRelativeRef(userJson.get("_ref")
					.getAsString());
			// getAsString throws if Rally returns a field as JSON null.
			String rallyFirstName = userJson.get("FirstName").getAsString();
			String rallyLastName = userJson.get("LastName").getAsString();

			RallyUser rallyUser = new RallyUser(userRef);
			rallyUser.setFirstName(rallyFirstName);
			rallyUser.setLastName(rallyLastName);
			rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
			return rallyUser;
		}

		return null;
	}

	/**
	 * Only appends a fixed suffix; the account name is neither trimmed nor checked.
	 */
	public static String getUserNameFromCorpAccount(String corp_account) {
		return corp_account + "@company.example";
	}

	/**
	 * Check to see if this user has the given permission
	 * 
	 * @param permission
	 * @return
	 */
	public boolean permissionExist(RallyProjectPermission permission) {
		// permissions must already be loaded. A result of 0 or 1 means the held role is equal or
		// higher. -1 (lower) and 2 (other project) do not count.
		for (int i = 0; i < permissions.size(); ++i) {
			RallyProjectPermission pp = permissions.get(i);
			int compareRes = pp.compare(permission);
			if (compareRes == 0 || compareRes == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add the given permission to this user. At the end of this call,
	 * permissions will contain all the granted permissions including the
	 * permission that has been granted to this user.
	 * 
	 * @param permission
	 * @throws IOException
	 */
	public void addPermission(RallyProjectPermission permission)
			throws IOException {
		// Create first, then reload, so the list shows what Rally holds. A failed create is simply
		// absent from the reloaded list.
		addActualPermission(permission);
		loadProjectPermission();
	}

	/**
	 * Grant the permission to this user.
	 * 
	 * @param p
	 * @throws IOException
	 */
	private void addActualPermission(RallyProjectPermission p)
			throws IOException {
		RallyProjectPermissionEnum projectPermission = p.permission;
		String userName = this.DisplayName;
		String userRef = this._ref;
		String projectRef = p.project._ref;
		String projectName = p.project.Name;

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		System.out.println("Creating Project Permission <"
				+ projectPermission + "> for User <" + userName
				+ ">");

		JsonObject jsonProjectPermission = new JsonObject();
		jsonProjectPermission.addProperty("Project", projectRef);
		jsonProjectPermission.addProperty("User", userRef);
		// The enum name is sent as the role, the same spelling getProjectPermissionFromString
		// reads back.
		jsonProjectPermission.addProperty("Role", projectPermission.toString());

		CreateRequest createRequest = new CreateRequest("projectpermission",
				jsonProjectPermission);

		CreateResponse createResponse = restApi.create(createRequest);

		if (!createResponse.wasSuccessful()) {
			System.err.println("The following errors occurred: ");
			for (String err : createResponse.getErrors()) {
				System.err.println("\t" + err);
			}
			// A failed create is only logged, not thrown. addPermission still reloads afterwards.
			return;
		}

		// the created project permission's _ref
		String permissionRef = Ref.getRelativeRef(createResponse.getObject()
				.get("_ref").getAsString());

		DefectRecorder
				.getDefectRecorder()
				.recordDefect(
						Constants.outputFile,
						String.format(
								"User : %s is granted editor permission to project: %s",
								userName, projectName), true);
		DefectRecorder.getDefectRecorder().recordDefect(
				Constants.outputFile,
				String.format("Created Project Permission Ref: %s",
						permissionRef), true);

		System.out.println(String.format(
				"User : %s is granted editor permission to project: %s",
				userName, projectName));
		System.out.println(String.format("Created Project Permission Ref: %s",
				permissionRef));
	}

	/**
	 * Check to see if the membership exist.
	 * 
	 * @param project
	 * @return
	 */
	public boolean membershipExist(RallyProject project) {
		for (int i = 0; i < memberships.size(); ++i) {
			RallyProject membership = memberships.get(i);
			// Memberships match by project name. deleteProjectMembership matches by ref instead.
			if (membership.Name.equals(project.Name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add memberships to this user for the given teams. At the end of the function,
	 * memberships will contain all the teams to which this user is member,
	 * including the teams to which this user has been added.
	 * 
	 * @param projectList
	 * @param resetMembership
	 * @throws IOException
	 */
	public void addMembership(ArrayList<RallyProject> projectList,
			boolean resetMembership) throws IOException {
		// Reset skips reading the current memberships, so the update leaves the user with only
		// projectList.
		applyActualMembership(projectList, (!resetMembership));
		loadProjectMemberships();
	}

	/**
	 * Add memberships of this user to the given projects.
	 * 
	 * @param projectList
	 * @throws IOException
	 */
	private void addActualMembership(ArrayList<RallyProject> projectList)
			throws IOException {
		applyActualMembership(projectList, true);
	}

	private void applyActualMembership(ArrayList<RallyProject> projectList,
			boolean keepPreviousMemberships) throws IOException {
		String userRef = this._ref;
		String userName = this.DisplayName;

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		JsonArray tmArray = null;
		// TeamMemberships is written as a whole list, so keeping the old ones means reading them
		// and appending to them. Duplicates are not removed here; callers check membershipExist
		// first.
		if (keepPreviousMemberships) {
			String userTeamMembershipsRef = userRef + "/TeamMemberships";

			JsonObject jsonReq = new JsonObject();
			jsonReq.addProperty("_ref", userTeamMembershipsRef);
			QueryRequest tmReq = new QueryRequest(jsonReq);
			tmReq.addParam("pagesize", Constants.PAGE_SIZE);
			// Only up to QUERY_LIMIT existing memberships are read, and only those are written
			// back.
			tmReq.setLimit(Constants.QUERY_LIMIT);
			QueryResponse tmRes = restApi.query(tmReq);
			tmArray = tmRes.getResults();
		} else {
			// create a blank member ship array
			tmArray = new JsonArray();
		}

		// Each entry needs only the project _ref for the update.
		for (int i = 0; i < projectList.size(); ++i) {
			JsonObject je = new JsonObject();
			je.addProperty("_ref", projectList.get(i)._ref);
			tmArray.add(je);

			String projectName = projectList.get(i).Name;
			DefectRecorder.getDefectRecorder().recordDefect(
					Constants.outputFile,
					String.format(
							"User: %s, is granted membership to project: %s",
							userName, projectName), true);
			System.out.println(String.format(
					"User: %s, is granted membership to project: %s", userName,
					projectName));
		}

		JsonObject updateUser = new JsonObject();
		updateUser.add("TeamMemberships", tmArray);

		// Update membership
		UpdateRequest updateRequest = new UpdateRequest(userRef, updateUser);
		UpdateResponse updateResponse = restApi.update(updateRequest);
		// Unlike permission creation, a failed update throws, with Rally's errors as the message.
		if (!updateResponse.wasSuccessful()) {
			throw new IOException(Arrays.toString(updateResponse.getErrors()));
		}
	}

	/**
	 * Load the project permission from rally server.
	 */
	public void loadProjectPermission() throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		// clear previous list if exists.
		permissions = new ArrayList<RallyProjectPermission>();

		// load the project permission from this user's ref
		JsonObject jsonReq = new JsonObject();
		// The list was replaced before this query. If the query throws, the list is left empty
		// rather than null, so the null checks in RallyProject do not load it again.
		jsonReq.addProperty("_ref", this._ref + "/UserPermissions");

		QueryRequest getUserPermission = new QueryRequest(jsonReq);
		getUserPermission.addParam("pagesize", Constants.PAGE_SIZE);
		getUserPermission.setLimit(Constants.QUERY_LIMIT);
		QueryResponse userPermissionRes = restApi.query(getUserPermission);

		JsonArray userPermissionArray = userPermissionRes.getResults();
		permissions.ensureCapacity(userPermissionArray.size());

		for (int i = 0; i < userPermissionArray.size(); ++i) {
			JsonObject projectPermission = userPermissionArray.get(
					i).getAsJsonObject();
			// Only ProjectPermission entries are kept; any other _type is skipped.
			if (projectPermission.get("_type").getAsString()
					.equals("ProjectPermission")) {

				JsonObject projectJson = projectPermission.get("Project")
						.getAsJsonObject();
				String projectName = projectJson.get("_refObjectName")
						.getAsString();

				// The project is resolved by name in the fixed workspace. compare() later matches
				// permissions on this Name.
				RallyProject rp = ProjectMapping.getProject(projectName,
						Constants.RalreRixWorkspace);

				// An unknown role gives null, which compare treats as another project, so that
				// grant never counts as held.
				RallyProjectPermissionEnum per = RallyProjectPermissionEnum
						.getProjectPermissionFromString(projectPermission.get(
								"Role").getAsString());

				permissions.add(new RallyProjectPermission(rp, per));

			}
		}

	}

	/**
	 * Load the project memberships list.
	 * 
	 * @throws IOException
	 */
	public void loadProjectMemberships() throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		// clear previous list if exists.
		memberships = new ArrayList<RallyProject>();

		// load the team memberships from this user's ref
		JsonObject jsonReq = new JsonObject();
		// As with permissions, the list is already replaced, so a failed query leaves it empty,
		// not null.
		jsonReq.addProperty("_ref", this._ref + "/TeamMemberships");

		QueryRequest getMemberships = new QueryRequest(jsonReq);
		getMemberships.addParam("pagesize", Constants.PAGE_SIZE);
		getMemberships.setLimit(Constants.QUERY_LIMIT);
		QueryResponse membershipsRes = restApi.query(getMemberships);

		JsonArray membershipsArray = membershipsRes.getResults();
		memberships.ensureCapacity(membershipsArray.size());

		for (int i = 0; i < membershipsArray.size(); ++i) {
			JsonObject projectMembership = membershipsArray.get(i)
					.getAsJsonObject();

			// _refObjectName is the project name that membershipExist compares.
			String projectName = projectMembership.get("_refObjectName")
					.getAsString();
			RallyProject rp = ProjectMapping.getProject(projectName,
					Constants.RalreRixWorkspace);
			memberships.add(rp);
		}
	}

	/**
	 * Pull all the user information from Rally. 
	 */
	public void loadAll() throws IOException{
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		GetRequest getUser = new GetRequest(this._ref);
		getUser.setFetch(new Fetch("LastName", "FirstName", "DisplayName"));
		GetResponse userRes = restApi.get(getUser);
		JsonObject userJson = userRes.getObject();

		// loadAll also replaces both lists below.
		this.setDisplayName(userJson.get("DisplayName").getAsString());
		this.setLastName(userJson.get("LastName").getAsString());
		this.setFirstName(userJson.get("FirstName").getAsString());

		loadProjectMemberships();
		loadProjectPermission();
	}

	public static String getRallyUserRef() {
		return userRally;
	}

	/**
	 * Delete the membership of a project for this user.
	 * 
	 * @param rallyProjectToDelete
	 * @return
	 * @throws IOException 
	 */
	public boolean deleteProjectMembership(RallyProject rallyProjectToDelete) throws IOException {
		boolean result = false;
		// load all the project membership.
		loadAll();
		// loadAll has just reloaded memberships from Rally, so the removal works on the current
		// list.
		for (int i = 0; i < memberships.size(); i++) {
			// Refs are compared ignoring case. Only the first match is removed.
			if (memberships.get(i) != null && memberships.get(i)._ref != null
					&& memberships.get(i)._ref.equalsIgnoreCase(rallyProjectToDelete._ref)) {
				memberships.remove(i);
				result = true;
				break;
			}
		}
		if(result){
			// The remaining list is sent as the full set, so no extra read of old memberships is
			// needed.
			applyActualMembership(memberships, false);
		}
		return result;
	}

	
	public void setUserName(String strUsername)
	{
		this.UserName = strUsername;
	}
	
	public String getUserName()
	{
		return this.UserName;
	}
	
	
	public static void main (String[] args) throws IOException{
		RallyUser rallyuser = new RallyUser("/user/27913557829");
		rallyuser.loadProjectPermission();
	}
	
	
	/**
	 * Check if the user has certain project permission
	 * @param projectName
	 * @return
	 * @throws IOException
	 */
	public boolean validateProjectPermission (String projectName) throws IOException{
		// Queries Rally on every call and leaves the permissions field untouched.
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		// a list of its own: the loaded permissions stay as they are.
		ArrayList<RallyProjectPermission> permissions = new ArrayList<RallyProjectPermission>();

		// load the project permission from this user's ref
		JsonObject jsonReq = new JsonObject();
		jsonReq.addProperty("_ref", this._ref + "/UserPermissions");

		QueryRequest getUserPermission = new QueryRequest(jsonReq);
		getUserPermission.addParam("pagesize", Constants.PAGE_SIZE);
		getUserPermission.setLimit(Constants.QUERY_LIMIT);
		QueryResponse userPermissionRes = restApi.query(getUserPermission);

		JsonArray userPermissionArray = userPermissionRes.getResults();
		permissions.ensureCapacity(userPermissionArray.size());

		for (int i = 0; i < userPermissionArray.size(); ++i) {
			JsonObject projectPermission = userPermissionArray.get(
					i).getAsJsonObject();
			if (projectPermission.get("_type").getAsString()
					.equals("ProjectPermission")) {

				JsonObject projectJson = projectPermission.get("Project")
						.getAsJsonObject();
				String projectNameTemp = projectJson.get("_refObjectName")
						.getAsString();

				// Editor or Admin counts, Viewer does not. Both the project name and the role are
				// compared exactly, case included.
				if( projectNameTemp.equals(projectName) && ( projectPermission
						.get("Role").getAsString().equals("Editor") || projectPermission
						.get("Role").getAsString().equals("Admin")))
				return true;

			}
		}
		return false;
	}
}
