package com.ralrerix.rally.tools.tqms.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.DefectRecorder;
import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.rallydev.rest.RallyRestApi;
import com.rallydev.rest.request.GetRequest;
import com.rallydev.rest.request.QueryRequest;
import com.rallydev.rest.response.GetResponse;
import com.rallydev.rest.response.QueryResponse;
import com.rallydev.rest.util.Fetch;
import com.rallydev.rest.util.QueryFilter;
import com.rallydev.rest.util.Ref;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Map user from TQMS to Rally.
 */
public class UserMapping {

	private static HashMap<String, RallyUser> userDictByTQMSName = new HashMap<String, RallyUser>();
	private static HashMap<String, RallyUser> userDictByUserRef = new HashMap<String, RallyUser>();
	
	/**
	 * Get user reference in Rally according to a user name in TQMS.
	 * 
	 * @param user
	 *            : the user name from TQMS DB
	 * @return reference string of the user in Rally
	 * @throws IOException
	 */
	public static String getUserRef(String user) throws IOException {
		return UserMapping.getUser(user)._ref;
		
	}
	/**
	 * Get a Rally user by its reference, caching the result.
	 * @param userRef
	 * @return the Rally user
	 * @throws IOException
	 */
	public static RallyUser getUserByUsingUserRef(String userRef) throws IOException
	{ 
		
		if (UserMapping.userDictByUserRef.containsKey(userRef))
		{
			return (RallyUser) UserMapping.userDictByUserRef.get(userRef);
		}
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		
		GetRequest getUser = new GetRequest(userRef);

		getUser.setFetch(new Fetch("LastName", "FirstName", "DisplayName"));
		GetResponse userRes = restApi.get(getUser);

		JsonObject userJson = userRes.getObject();
		
		RallyUser user = new RallyUser(userRef);
		user.setDisplayName(userJson.get("DisplayName").getAsString());
		user.setLastName(userJson.get("LastName").getAsString());
		user.setFirstName(userJson.get("FirstName").getAsString());

		user.loadProjectMemberships();
		
		user.loadProjectPermission();
		
		userDictByUserRef.put(userRef, user);
		
		return user;
	}

	public static RallyUser getUserByUsername(String username) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch("LastName", "FirstName", "DisplayName"));
		userQueryRequest.setQueryFilter(new QueryFilter("Username", "=", username));

		boolean retry = true;
		QueryResponse usersResponse = null;

		usersResponse = restApi.query(userQueryRequest);

		if (usersResponse.wasSuccessful()) {
			for (JsonElement result : usersResponse.getResults()) {
				JsonObject userJson = result.getAsJsonObject();
				String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());

				String rallyFirstName = userJson.get("FirstName").getAsString();
				String rallyLastName = userJson.get("LastName").getAsString();
				
				RallyUser rallyUser = new RallyUser(userRef);
				rallyUser.setFirstName(rallyFirstName);
				rallyUser.setLastName(rallyLastName);
				rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
				rallyUser.loadProjectPermission();
				rallyUser.loadProjectMemberships();
					
				userDictByTQMSName.put(username, rallyUser);
				System.out.println("Caching rally user " + rallyFirstName + " " + rallyLastName + "... ");
				return rallyUser;
			}
		}
		userDictByTQMSName.put(username, new RallyUser(""));
		return (RallyUser) userDictByTQMSName.get(username);
	}
	/**
	 * Get the rally user by matching the first and last name of a TQMS user name ("Last, First").
	 * @param user
	 * @return if matched user is found return a RallyUser object else return a RallyUser object with an empty reference.
	 * @throws IOException
	 */
	public static RallyUser getUser(String user) throws IOException {

		if (UserMapping.userDictByTQMSName.containsKey(user))
		{
			return (RallyUser) UserMapping.userDictByTQMSName.get(user);
		}

		String[] tokens = user.split("[,]+");
		String fullLastName = tokens[0];
		// no comma: record the problem and cache an empty user
		if (tokens.length == 1) {
			DefectRecorder.getDefectRecorder().recordDefect("./data/errorsFile.txt", "User: " + user + " has no comma in its name.", true);
			UserMapping.userDictByTQMSName.put(user, new RallyUser(""));
			return (RallyUser) UserMapping.userDictByTQMSName.get(user);
		}

		String fullFirstName = tokens[1];

		tokens = fullLastName.split("['. ]+");
		String lastName = tokens[tokens.length - 1];
		lastName = lastName.replaceAll("[()\\d]", "");
		// deleting anything in parentheses
    fullFirstName = fullFirstName.replaceAll("\\([^\\(]*\\)", "");

		// use the first non-empty token as the first name
		tokens = fullFirstName.split("['. ]+");
		String firstName = tokens[0];
		if (firstName.equals("") && tokens.length > 1) {
			firstName = tokens[1];
		}

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();

		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch("LastName", "FirstName", "DisplayName"));
		userQueryRequest.setQueryFilter(new QueryFilter("LastName", "contains", lastName).and(new QueryFilter("FirstName", "contains", firstName)));

		boolean retry = true;
		QueryResponse usersResponse = null;

		usersResponse = restApi.query(userQueryRequest);

		if (usersResponse.wasSuccessful()) {
			Pattern pattern = Pattern.compile("[^a-zA-Z]");
			for (JsonElement result : usersResponse.getResults()) {
				JsonObject userJson = result.getAsJsonObject();

				String rallyFirstName = userJson.get("FirstName").getAsString();
				String rallyFirstNameChars = pattern.matcher(rallyFirstName).replaceAll("").toLowerCase();
				String rallyLastName = userJson.get("LastName").getAsString();
				String rallyLastNameChars = pattern.matcher(rallyLastName).replaceAll("").toLowerCase();
				
				String TQMSFirstNameChars = pattern.matcher(fullFirstName).replaceAll("").toLowerCase();
				String TQMSLastNameChars = pattern.matcher(fullLastName).replaceAll("").toLowerCase();

				if (rallyFirstNameChars.equals(TQMSFirstNameChars) && rallyLastNameChars.equals(TQMSLastNameChars)) {
					String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());

					System.out.println("Caching rally user " + user + "... ");
					
					RallyUser rallyUser = new RallyUser(userRef);
					rallyUser.setFirstName(rallyFirstName);
					rallyUser.setLastName(rallyLastName);
					rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
					rallyUser.loadProjectPermission();
					rallyUser.loadProjectMemberships();
					
					userDictByTQMSName.put(user, rallyUser);
					return rallyUser;
				}
			}
		} else {
			System.err.println("The following errors occurred: ");
			for (String err : usersResponse.getErrors()) {
				System.err.println("\t" + err);
			}
		}

		UserMapping.userDictByTQMSName.put(user, new RallyUser(""));
		return (RallyUser) UserMapping.userDictByTQMSName.get(user);
	}
}
