/*
 * Resolves people named in TQMS, or by Rally ref, to RallyUser objects by querying Rally's user
 * objects, and memoizes every answer in two static maps shared by all callers. getUser splits a
 * "Last, First" name into search terms and runs a broad "contains" query. It then accepts a row
 * only if its letters-only, lowercased first and last names equal the TQMS ones. Names that can't
 * be parsed, match nothing, or whose query fails are cached as a RallyUser built from an empty
 * string, so later calls return it without querying again. getUserRef delegates to getUser, while
 * getUserByUsingUserRef and getUserByUsername look users up directly by ref or login name.
 */
package com.ralrerix.rally.tools.tqms.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrerix.rally.tools.RallyRestApiBuilder;
import com.ralrerix.rally.tools.operations.Constants;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Class that mapping TQMS user info to Rally user info
 * 
 */

public class UserMapping {
	/**
	 * Keyed by the exact string given to getUser, getUserwithoutCaching or getUserByUsername, so
	 * "Doe, John" and "doe, john" are separate entries; an entry built from an empty string marks
	 * a name already tried without a match.
	 */
	private static HashMap<String, RallyUser> userDictByTQMSName = new HashMap<String, RallyUser>();
	/**
	 * Filled only by getUserByUsingUserRef, and only after a successful fetch, so failed refs are
	 * retried on the next call.
	 */
	private static HashMap<String, RallyUser> userDictByUserRef = new HashMap<String, RallyUser>();

	/**
	 * Because getUser never returns null, an unresolved name yields the ref of the placeholder
	 * RallyUser rather than an exception.
	 */
	public static String getUserRef(String user) throws IOException {
		return getUser(user)._ref;
	}

	/**
	 * Get Rally user object by using user Ref
	 * @throws IOException
	 */
	public static RallyUser getUserByUsingUserRef(String userRef) throws IOException {
		if(userDictByUserRef.containsKey(userRef)){
			return userDictByUserRef.get(userRef);
		}
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		GetRequest getUser = new GetRequest(userRef);
		getUser.setFetch(new Fetch(new String[]{"LastName","FirstName","DisplayName","UserName"}));
		GetResponse userRes = restApi.get(getUser);
		// Nothing is cached on failure, so the IOException reports Rally's errors and a later call
		// with the same ref queries again.
		if (!userRes.wasSuccessful()) {
			throw new IOException(Arrays.toString(userRes.getErrors()));
		}
		JsonObject userJson = userRes.getObject();
		RallyUser user = new RallyUser(userRef);
		user.setDisplayName(userJson.get("DisplayName").getAsString());
		user.setLastName(userJson.get("LastName").getAsString());
		user.setFirstName(userJson.get("FirstName").getAsString());
		user.setUserName(userJson.get("UserName").getAsString());
		// The user is stored only after both loads return, so a cached entry always has
		// memberships and permissions loaded.
		user.loadProjectMemberships();
		user.loadProjectPermission();
		userDictByUserRef.put(userRef, user);
		return user;
	}
	
	
	/**
	 * Get user info by system user name
	 * @param username
	 * @return
	 * @throws IOException
	 */
	public static RallyUser getUserByUsername(String username) throws IOException {
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch(new String[]{"LastName","FirstName","DisplayName","UserName"}));
		// The filter value is lowercased but the cache key below keeps the caller's casing, e.g.
		// "JDoe" queries "jdoe" and is stored under "JDoe".
		userQueryRequest.setQueryFilter(new QueryFilter("Username", "=", username.toLowerCase()));
		QueryResponse usersResponse = restApi.query(userQueryRequest);
		

		if (usersResponse.wasSuccessful()) {
			// Only the first returned row is used; the method returns inside the loop.
			for (JsonElement result : usersResponse.getResults()) {
				JsonObject userJson = result.getAsJsonObject();
				String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());
				String rallyFirstName =  userJson.get("FirstName").getAsString();
				String rallyLastName =  userJson.get("LastName").getAsString();
				RallyUser rallyUser = new RallyUser(userRef);
				rallyUser.setFirstName(rallyFirstName);
				rallyUser.setLastName(rallyLastName);
				rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
				rallyUser.setUserName(userJson.get("UserName").getAsString());
				rallyUser.loadProjectPermission();
				rallyUser.loadProjectMemberships();
				userDictByTQMSName.put(username, rallyUser);
				System.out.println("Caching rally user " + rallyFirstName + " " +
						rallyLastName + "... ");
				return rallyUser;
			}
		}
		// Reached when the query fails or returns no rows, caching the placeholder under the given
		// name.
		userDictByTQMSName.put(username, new RallyUser(""));
		return userDictByTQMSName.get(username);
	}

	public static RallyUser getUser(String user) throws IOException {

		if(userDictByTQMSName.containsKey(user)){
			return userDictByTQMSName.get(user);
		}

		// Splitting on runs of commas turns "Doe, John" into ["Doe", " John"]; a name with no
		// comma, including an empty string, gives one token and is logged as a defect.
		String[] tokens = user.split("[,]+");
		String fullLastName = tokens[0];

		if(tokens.length == 1){
			DefectRecorder.getDefectRecorder().recordDefect(Constants.errorsFile, "User: " + user + " has no comma in its name.", true);
			userDictByTQMSName.put(user, new RallyUser(""));
			return userDictByTQMSName.get(user);
		}

		// Any text after a second comma is ignored.
		String fullFirstName = tokens[1];


		tokens = fullLastName.split("['. ]+");

		// Only the last token of the last name is searched and stripped of parentheses and digits,
		// e.g. "Van Der Berg2" searches "Berg".
		String lastName = tokens[tokens.length - 1];
		lastName = lastName.replaceAll("[()\\d]", "");

		/** strip out the info in parenthetical */
		fullFirstName = fullFirstName.replaceAll("\\([^\\(]*\\)", "");
		// After the parenthetical is removed, " John (Contractor)" becomes " John ", and its
		// leading space makes the first token empty.
		tokens = fullFirstName.split("['. ]+");
		String firstName = tokens[0];

		// For the example above, the tokens are ["", "John"], so "John" is taken.
		if(firstName.equals("") && tokens.length >1){
			firstName = tokens[1];
		}

		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch(new String[]{"LastName","FirstName","DisplayName","UserName"}));
		// The contains filters return a wide candidate set; the exact comparison below decides the
		// match.
		userQueryRequest.setQueryFilter(new QueryFilter("LastName","contains",lastName).and(new QueryFilter("FirstName", "contains",  firstName)));
		QueryResponse usersResponse = restApi.query(userQueryRequest);

		if (usersResponse.wasSuccessful()) {
			Pattern pattern = Pattern.compile("[^a-zA-Z]");
			boolean find = false;

			for (JsonElement result : usersResponse.getResults()) {
				JsonObject userJson = result.getAsJsonObject();
				String rallyFirstName =  userJson.get("FirstName").getAsString();
				String rallyFirstNameChars = pattern.matcher(rallyFirstName).replaceAll("").toLowerCase();
				String rallyLastName =  userJson.get("LastName").getAsString();
				String rallyLastNameChars = pattern.matcher(rallyLastName).replaceAll("").toLowerCase();
				// The full TQMS first name is compared, so a middle name matters: " John Paul"
				// becomes "johnpaul" and must equal the Rally first name's letters.
				String TQMSFirstNameChars = pattern.matcher(fullFirstName).replaceAll("").toLowerCase();
				String TQMSLastNameChars = pattern.matcher(fullLastName).replaceAll("").toLowerCase();

				/* names match when their letters agree, ignoring case */
				if(rallyFirstNameChars.equals(TQMSFirstNameChars) && rallyLastNameChars.equals(TQMSLastNameChars)){
					find = true;
				}

				// Once set, find is never cleared, but the method returns on the first matching
				// row.
				if(find==true){
					String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());
					System.out.println("Caching rally user " + user + "... ");
					RallyUser rallyUser = new RallyUser(userRef);
					rallyUser.setFirstName(rallyFirstName);
					rallyUser.setLastName(rallyLastName);
					rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
					rallyUser.setUserName(userJson.get("UserName").getAsString());
					rallyUser.loadProjectPermission();
					rallyUser.loadProjectMemberships();
					userDictByTQMSName.put(user, rallyUser);
					return rallyUser;
				}
			}
		} else {
			// A failed query is only printed; the placeholder cached below then stops later calls
			// for this name from retrying.
			System.err.println("The following errors occurred: ");
			for (String err : usersResponse.getErrors()) {
				System.err.println("\t" + err);
			}
		}
		userDictByTQMSName.put(user, new RallyUser(""));
		return userDictByTQMSName.get(user);
	}

	/**
	 * Uses the same parsing and matching as getUser but skips loading project permissions and
	 * memberships, and it writes to the same map, so a later getUser for this name returns this
	 * entry without those loads.
	 */
	public static RallyUser getUserwithoutCaching(String user) throws IOException {

		if(userDictByTQMSName.containsKey(user)){
			return userDictByTQMSName.get(user);
		}

		String[] tokens = user.split("[,]+");
		String fullLastName = tokens[0];

		if(tokens.length == 1){
			DefectRecorder.getDefectRecorder().recordDefect(Constants.errorsFile, "User: " + user + " has no comma in its name.", true);
			userDictByTQMSName.put(user, new RallyUser(""));
			return userDictByTQMSName.get(user);
		}

		String fullFirstName = tokens[1];


		tokens = fullLastName.split("['. ]+");

		// Same last-token rule as getUser: "Van Der Berg2" searches "Berg".
		String lastName = tokens[tokens.length - 1];
		lastName = lastName.replaceAll("[()\\d]", "");

		/** strip out the info in parenthetical */
		fullFirstName = fullFirstName.replaceAll("\\([^\\(]*\\)", "");
		tokens = fullFirstName.split("['. ]+");
		String firstName = tokens[0];

		// Uses the second token when a leading space left the first one empty.
		if(firstName.equals("") && tokens.length >1){
			firstName = tokens[1];
		}
		RallyRestApi restApi = RallyRestApiBuilder.getApi().build();
		QueryRequest userQueryRequest = new QueryRequest("user");
		userQueryRequest.setFetch(new Fetch(new String[]{"LastName","FirstName","DisplayName","UserName"}));
		userQueryRequest.setQueryFilter(new QueryFilter("LastName","contains",lastName).and(new QueryFilter("FirstName", "contains",  firstName)));
		QueryResponse usersResponse = restApi.query(userQueryRequest);

		if (usersResponse.wasSuccessful()) {
			Pattern pattern = Pattern.compile("[^a-zA-Z]");
			boolean find = false;

			for (JsonElement result : usersResponse.getResults()) {
				JsonObject userJson = result.getAsJsonObject();
				String rallyFirstName =  userJson.get("FirstName").getAsString();
				String rallyFirstNameChars = pattern.matcher(rallyFirstName).replaceAll("").toLowerCase();
				String rallyLastName =  userJson.get("LastName").getAsString();
				String rallyLastNameChars = pattern.matcher(rallyLastName).replaceAll("").toLowerCase();
				String TQMSFirstNameChars = pattern.matcher(fullFirstName).replaceAll("").toLowerCase();
				String TQMSLastNameChars = pattern.matcher(fullLastName).replaceAll("").toLowerCase();

				/* names match when their letters agree, ignoring case */
				if(rallyFirstNameChars.equals(TQMSFirstNameChars) && rallyLastNameChars.equals(TQMSLastNameChars)){
					find = true;
				}

				if(find==true){
					String userRef = Ref.getRelativeRef(userJson.get("_ref").getAsString());
					System.out.println("Caching rally user " + user + "... ");
					RallyUser rallyUser = new RallyUser(userRef);
					rallyUser.setFirstName(rallyFirstName);
					rallyUser.setLastName(rallyLastName);
					rallyUser.setDisplayName(userJson.get("DisplayName").getAsString());
					rallyUser.setUserName(userJson.get("UserName").getAsString());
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
		// Unparsed, unmatched and failed lookups all share this placeholder entry.
		userDictByTQMSName.put(user, new RallyUser(""));
		return userDictByTQMSName.get(user);
	}
}
