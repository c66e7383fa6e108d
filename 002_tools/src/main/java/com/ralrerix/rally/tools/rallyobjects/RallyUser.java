package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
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

public class RallyUser extends RallyObject {
	protected String LastName;
	protected String DisplayName;
	protected ArrayList<RallyProjectPermission> permissions;
	protected ArrayList<RallyProject> memberships;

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

	protected String FirstName;

	public RallyUser(String _ref) {
		this._ref = _ref;
	}

	public static RallyUser findUserByUserName(String username) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch(new String[] { "LastName", "FirstName", "DisplayName" }));
		userQueryRequest.setQueryFilter(new QueryFilter("Username", "=", username));
		QueryResponse usersResponse = null;
		usersResponse = restApi.query(userQueryRequest);

		if (!usersResponse.wasSuccessful()) {
			System.err.println("The following errors occurred: ");
			for (String err : usersResponse.getErrors()) {
				System.err.println("\t" + err);
			}
			return null;
		}

		for (JsonElement result : usersResponse.getResults()) {
			JsonObject userJson = result.getAsJsonObject();
			String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());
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

	public static String getUserNameFromCorpAccount(String corp_account) {
		return corp_account + "@corp.example";
	}

	public boolean permissionExist(RallyProjectPermission permission) {
		for (int i = 0; i < permissions.size(); i++) {
			RallyProjectPermission existing = permissions.get(i);
			int compareRes = existing.compare(permission);

			if (compareRes == 0 || compareRes == 1) {
				return true;
			}
		}
		return false;

	}

	public void addPermission(RallyProjectPermission permission) throws IOException {
		addActualPermission(permission);
		loadProjectPermission();
	}

	private void addActualPermission(RallyProjectPermission projectPermissionObj) throws IOException {
		// START CREATE PROJECT PERMISSION
		RallyProjectPermissionEnum projectPermission = projectPermissionObj.permission;
		String userName = DisplayName;
		String userRef = _ref;
		String projectRef = projectPermissionObj.project._ref;
		String projectName = projectPermissionObj.project.Name;
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Creating Project Permission <" + projectPermission + "> for User <" + userName + ">");
		JsonObject jsonProjectPermission = new JsonObject();
		jsonProjectPermission.addProperty("Project", projectRef);
		jsonProjectPermission.addProperty("User", userRef);
		jsonProjectPermission.addProperty("Role", projectPermission.toString());
		CreateRequest createRequest = new CreateRequest("projectpermission", jsonProjectPermission);
		CreateResponse createResponse = restApi.create(createRequest);
		if (!createResponse.wasSuccessful()) {
			System.err.println("The following errors occurred: ");
			for (String err : createResponse.getErrors()) {
				System.err.println("\t" + err);
			}
			return;
		}

		String permissionRef = Ref.getRelativeRef(createResponse.getObject().get("_ref").getAsString());
		DefectRecorder.getDefectRecorder().recordDefect("./data/outputFile.txt",
				String.format("User : %s is granted editor permission to project: %s", userName, projectName), true);
		DefectRecorder.getDefectRecorder().recordDefect("./data/outputFile.txt",
				String.format("Created Project Permission Ref: %s", permissionRef), true);
		// END PERMISSION CREATION
		System.out
				.println(String.format("User : %s is granted editor permission to project: %s", userName, projectName));
		System.out.println(String.format("Created Project Permission Ref: %s", permissionRef));
	}

	public boolean membershipExist(RallyProject project) {
		for (int i = 0; i < memberships.size(); i++) {
			RallyProject membership = memberships.get(i);
			if (membership.Name.equals(project.Name)) {
				return true;
			}
		}
		return false;
	}

	public void addMembership(ArrayList<RallyProject> projectList) throws IOException {
		addActualMembership(projectList);
		loadProjectMemberships();
	}

	private void addActualMembership(ArrayList<RallyProject> projectList) throws IOException {
		String userRef = _ref;
		String userName = DisplayName;

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		// START CREATE MEMBERSHIP
		String userTeamMembershipsRef = userRef + "/TeamMemberships";
		GetRequest tmReq = new GetRequest(userTeamMembershipsRef);
		GetResponse tmRes = restApi.get(tmReq);
		JsonObject tm = tmRes.getObject();
		JsonArray tmArray = tm.getAsJsonArray("Results");

		for (int i = 0; i < projectList.size(); i++) {

			JsonObject teamMembership = new JsonObject();
			teamMembership.addProperty("_ref", projectList.get(i)._ref);
			tmArray.add(teamMembership);

			String projectName = projectList.get(i).Name;

			DefectRecorder.getDefectRecorder().recordDefect("./data/outputFile.txt",
					String.format("User: %s, is granted membership to project: %s", userName, projectName), true);

			System.out.println(String.format("User: %s, is granted membership to project: %s", userName, projectName));
		}

		JsonObject updateUser = new JsonObject();
		updateUser.add("TeamMemberships", tmArray.getAsJsonArray());

		// Create an UpdateRequest
		UpdateRequest updateRequest = new UpdateRequest(userRef, updateUser);

		// Send the Request to Rally
		UpdateResponse updateResponse = restApi.update(updateRequest);

		updateResponse.getObject();
	}

	public void loadProjectPermission() throws IOException {

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		permissions = new ArrayList<RallyProjectPermission>();
		GetRequest getUserPermission = new GetRequest(_ref + "/UserPermissions");
		GetResponse userPermissionRes = restApi.get(getUserPermission);
		JsonObject userPermissionJson = userPermissionRes.getObject();
		JsonArray userPermissionArray = userPermissionJson.getAsJsonArray("Results");
		permissions.ensureCapacity(userPermissionArray.size());

		for (int i = 0; i < userPermissionArray.size(); i++) {
			JsonObject projectPermission = userPermissionArray.get(i).getAsJsonObject();
			if (projectPermission.get("_type").getAsString().equals("ProjectPermission")) {
				JsonObject projectJson = projectPermission.get("Project").getAsJsonObject();
				String projectName = projectJson.get("_refObjectName").getAsString();
				RallyProject rp = ProjectMapping.getProject(projectName, "/workspace/27397600726");
				RallyProjectPermissionEnum per = RallyProjectPermissionEnum
						.getProjectPermissionFromString(projectPermission.get("Role").getAsString());
				permissions.add(new RallyProjectPermission(rp, per));
			}
		}
	}

	public void loadProjectMemberships() throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		memberships = new ArrayList<RallyProject>();
		GetRequest getMemberships = new GetRequest(_ref + "/TeamMemberships");
		GetResponse membershipsRes = restApi.get(getMemberships);
		JsonObject membershipsJson = membershipsRes.getObject();
		JsonArray membershipsArray = membershipsJson.getAsJsonArray("Results");
		memberships.ensureCapacity(membershipsArray.size());

		for (int i = 0; i < membershipsArray.size(); i++) {
			JsonObject projectMembership = membershipsArray.get(i).getAsJsonObject();
			String projectName = projectMembership.get("_refObjectName").getAsString();
			RallyProject rp = ProjectMapping.getProject(projectName, "/workspace/27397600726");
			memberships.add(rp);
		}
	}

	public void loadAll() throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		GetRequest getUser = new GetRequest(_ref);
		getUser.setFetch(new Fetch(new String[] { "LastName", "FirstName", "DisplayName" }));
		GetResponse userRes = restApi.get(getUser);
		JsonObject userJson = userRes.getObject();
		setDisplayName(userJson.get("DisplayName").getAsString());
		setLastName(userJson.get("LastName").getAsString());
		setFirstName(userJson.get("FirstName").getAsString());

		loadProjectMemberships();
		loadProjectPermission();
	}

	private static final String userRally = "/user/27509051745";

	public static String getRallyUserRef() {
		return userRally;
	}
}
