package com.ralrerix.rally.tools.rallyobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A Rally project as this tool uses it. _ref stays null when the name lookup finds nothing or
 * fails, and deleteTeamMembers relies on that.
 */
public class RallyProject extends RallyObject {
	public String Name;
	public RallyUser Owner;
	public ArrayList<RallyRelease> Releases = new ArrayList<RallyRelease>();

	public RallyProject() {
	}

	/**
	 * Load the project of the given name in the given workspace from Rally, with its
	 * owner and releases. If there is no such project, _ref stays null.
	 * 
	 * @param projectName
	 * @param workspaceRef
	 */
	public RallyProject(String projectName, String workspaceRef) {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		System.out.println("Querying project by name..." + projectName);

		QueryRequest projectRequest = new QueryRequest("project");
		projectRequest.setFetch(new Fetch("Name", "Owner"));
		projectRequest.setQueryFilter(new QueryFilter("Name", "=", projectName));
		projectRequest.setWorkspace(workspaceRef);
		try {
			QueryResponse projectResponse = restApi.query(projectRequest);
			if (!projectResponse.wasSuccessful()) {
				System.err.println("The following errors occurred: ");
				for (String err : projectResponse.getErrors()) {
					System.err.println("\t" + err);
				}
				return;
			}
			for (JsonElement result : projectResponse.getResults()) {
				JsonObject projectJson = result.getAsJsonObject();
				// Relative refs such as "/project/123" are what queryCollection appends collection
				// names to.
				this._ref = Ref.getRelativeRef(projectJson.get("_ref").getAsString());
				this.Name = projectJson.get("Name").getAsString();
				JsonElement owner = projectJson.get("Owner");
				// A project without an owner leaves Owner null.
				if (owner != null && owner.isJsonObject()) {
					this.Owner = new RallyUser(Ref.getRelativeRef(owner.getAsJsonObject().get("_ref").getAsString()));
				}
				// This must run after _ref is set, because queryCollection builds its ref from
				// _ref.
				for (JsonElement release : queryCollection("Releases")) {
					JsonObject releaseJson = release.getAsJsonObject();
					Releases.add(new RallyRelease(Ref.getRelativeRef(releaseJson.get("_ref").getAsString()),
							releaseJson.get("Name").getAsString()));
				}
				// Only the first match is used, so of several projects with this name, the first
				// result wins.
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read a collection of this project (Releases, Children, TeamMembers) from Rally.
	 */
	private JsonArray queryCollection(String collection) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		JsonObject jsonReq = new JsonObject();
		// For example, "/project/123" with "Releases" becomes "/project/123/Releases".
		jsonReq.addProperty("_ref", this._ref + "/" + collection);
		QueryRequest collectionRequest = new QueryRequest(jsonReq);
		collectionRequest.setFetch(new Fetch("Name"));
		// Entries beyond Constants.QUERY_LIMIT are never read.
		collectionRequest.setLimit(Constants.QUERY_LIMIT);
		return restApi.query(collectionRequest).getResults();
	}

	/**
	 * @return whether Rally has a project of the given name
	 */
	public static boolean queryProjectByName(String projectName) {
		try {
			return queryRefByName("project", projectName) != null;
		} catch (IOException e) {
			throw new RuntimeException("Querying project by name failed", e);
		}
	}

	/**
	 * @return whether the project of the given name has a release of the given name
	 */
	public static boolean queryReleaseByProjectName(String projectName, String releaseName) {
		// An unknown project, or one whose lookup failed, has no releases, so the answer is false.
		RallyProject project = new RallyProject(projectName, Constants.RalreRixWorkspace);
		for (RallyRelease release : project.Releases) {
			if (release.Name.equals(releaseName))
				return true;
		}
		return false;
	}

	public boolean createProjectPermission(RallyUser user, RallyProjectPermissionEnum permission) throws IOException {
		return createProjectPermission(user, permission, false);
	}

	/**
	 * Grant the given role on this project to the user, unless the user already holds it or a higher one.
	 * 
	 * @param user
	 * @param permission
	 * @param recursive also grant it on the child projects, and theirs
	 * @return false if the user has no ref or the role is unknown
	 * @throws IOException
	 */
	public boolean createProjectPermission(RallyUser user, RallyProjectPermissionEnum permission, boolean recursive)
			throws IOException {
		// A user without a ref cannot be granted anything.
		if (user == null || !isValidString(user._ref) || permission == null)
			return false;

		// Loads only once per user. permissionExist reads the list and cannot work while it is
		// null.
		if (user.permissions == null)
			user.loadProjectPermission();

		RallyProjectPermission projectPermission = new RallyProjectPermission(this, permission);
		// An equal or higher role on the same project counts as held, so no lower role is added
		// beside it. addPermission reloads the list after creating the grant.
		if (!user.permissionExist(projectPermission))
			user.addPermission(projectPermission);

		if (recursive) {
			// Each child gets a bare object with only _ref and Name. That is enough for the grant
			// and for its own Children query. The check above is repeated for every level.
			for (JsonElement child : queryCollection("Children")) {
				RallyProject childProject = new RallyProject();
				childProject._ref = Ref.getRelativeRef(child.getAsJsonObject().get("_ref").getAsString());
				childProject.Name = child.getAsJsonObject().get("Name").getAsString();
				childProject.createProjectPermission(user, permission, true);
			}
		}
		return true;
	}

	/**
	 * Make the user a team member of this project.
	 * 
	 * @param user
	 * @param resetMembership this project becomes the user's only membership
	 * @return false if the user has no ref
	 * @throws IOException
	 */
	public boolean createProjectMembership(RallyUser user, boolean resetMembership) throws IOException {
		if (user == null || !isValidString(user._ref))
			return false;

		// Loads only once per user, as membershipExist needs the list.
		if (user.memberships == null)
			user.loadProjectMemberships();

		// With reset set, the update is sent even for an existing member, because it also drops
		// every other membership.
		if (resetMembership || !user.membershipExist(this)) {
			ArrayList<RallyProject> projectList = new ArrayList<RallyProject>();
			projectList.add(this);
			user.addMembership(projectList, resetMembership);
		}
		return true;
	}

	/**
	 * Take this project out of the team memberships of all its team members.
	 * 
	 * @throws IOException
	 */
	public void deleteTeamMembers() throws IOException {
		// A project Rally did not return has no members to look up.
		if (this._ref == null)
			return;
		for (JsonElement member : queryCollection("TeamMembers")) {
			RallyUser user = new RallyUser(Ref.getRelativeRef(member.getAsJsonObject().get("_ref").getAsString()));
			user.deleteProjectMembership(this);
		}
	}
}
