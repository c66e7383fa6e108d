/*
 * STAND-IN for Rally's Web Services API v2.0 (WSAPI). It is not Rally: no Rally server can be
 * reached from here, so the tools and their tests talk to this small server instead, through the
 * rally.server setting. It keeps real objects in memory (seeded from a JSON file) and answers
 * queries, reads, creates, updates and deletes from them, the way rally-rest-api 2.2.1 calls WSAPI.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=rally.RallyStandIn
 *            -Dexec.args="PORT stubs/rally-seed.json"
 */
package rally;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RallyStandIn {
	private static final String BASE = "/slm/webservice/v2.0";
	private static final Pattern REF = Pattern.compile("^(?:https?://[^/]+)?(?:/slm/webservice/v[\\d.]+)?/(\\w+)/(\\d+)(?:\\.js)?$");
	private static final Pattern PREFIXED_NUMBER = Pattern.compile("^([A-Za-z]*)(\\d+)$");
	private static final List<String> COLLECTIONS = Arrays.asList("tags", "teammemberships", "changesets", "artifacts", "builds", "changes");
	private static final Map<String, String> TYPE_NAMES = new HashMap<String, String>();
	private static final Map<String, String> FORMATTED_ID_PREFIXES = new HashMap<String, String>();
	static {
		for (String name : new String[] { "Defect", "HierarchicalRequirement", "Task", "User", "Project", "Release",
				"Iteration", "Workspace", "BuildDefinition", "Build", "Changeset", "Change", "SCMRepository", "Tag",
				"ConversationPost", "ProjectPermission" }) {
			TYPE_NAMES.put(name.toLowerCase(), name);
		}
		FORMATTED_ID_PREFIXES.put("defect", "DE");
		FORMATTED_ID_PREFIXES.put("hierarchicalrequirement", "US");
		FORMATTED_ID_PREFIXES.put("task", "TA");
	}

	private final HttpServer server;
	private final String url;
	/** every object by its relative ref, e.g. /defect/123 */
	private final Map<String, JsonObject> objects = new LinkedHashMap<String, JsonObject>();
	private long nextObjectID = 30000000000L;

	public RallyStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address to give as rally.server. */
	public String getUrl() {
		return url;
	}

	public void stop() {
		server.stop(0);
	}

	/** Add each object of a JSON array file: "_type", optional "ObjectID", attributes, refs relative. */
	public synchronized void load(String seedFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
		for (JsonElement seed : new JsonParser().parse(text).getAsJsonArray()) {
			JsonObject attributes = seed.getAsJsonObject();
			add(attributes.get("_type").getAsString(), attributes);
		}
	}

	/** Store an object as given, FormattedID included; answers its relative ref. */
	public synchronized String add(String type, JsonObject attributes) {
		JsonObject object = new JsonObject();
		for (Map.Entry<String, JsonElement> e : attributes.entrySet()) {
			if (!e.getKey().startsWith("_"))
				object.add(e.getKey(), e.getValue());
		}
		long oid = object.has("ObjectID") ? object.get("ObjectID").getAsLong() : nextObjectID++;
		nextObjectID = Math.max(nextObjectID, oid + 1);
		object.addProperty("ObjectID", oid);
		String key = type.toLowerCase();
		object.addProperty("_type", TYPE_NAMES.containsKey(key) ? TYPE_NAMES.get(key) : type);
		String ref = "/" + key + "/" + oid;
		objects.put(ref, object);
		return ref;
	}

	/** The stored object behind a ref (relative or full), or null. */
	public synchronized JsonObject get(String ref) {
		return objects.get(relativeRef(ref));
	}

	/** The stored objects of one type. */
	public synchronized List<JsonObject> all(String type) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonObject> e : objects.entrySet()) {
			if (e.getKey().startsWith("/" + type.toLowerCase() + "/"))
				list.add(e.getValue());
		}
		return list;
	}

	static String relativeRef(String ref) {
		if (ref == null)
			return null;
		Matcher m = REF.matcher(ref.trim());
		return m.matches() ? "/" + m.group(1).toLowerCase() + "/" + m.group(2) : null;
	}

	private static String refOf(JsonObject object) {
		return "/" + object.get("_type").getAsString().toLowerCase() + "/" + object.get("ObjectID").getAsString();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		// No request header is read, so no credentials or API key are ever checked here, unlike
		// Rally WSAPI, which refuses requests without authentication.
		String answer;
		try {
			answer = new Gson().toJson(answer(exchange));
		} catch (RuntimeException e) {
			answer = new Gson().toJson(wrap("OperationResult", failure(e.toString())));
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JsonObject answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (!path.startsWith(BASE + "/"))
			return wrap("OperationResult", failure("Not a WSAPI v2.0 address: " + path));
		path = path.substring(BASE.length() + 1).toLowerCase();
		if (path.endsWith(".js"))
			path = path.substring(0, path.length() - 3);
		String[] parts = path.split("/");
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		String method = exchange.getRequestMethod();

		if (method.equals("GET") && parts.length == 1)
			return query(typesOf(parts[0]), null, params);
		if (method.equals("GET") && parts.length == 2)
			return read("/" + parts[0] + "/" + parts[1], params);
		if (method.equals("GET") && parts.length == 3)
			return queryCollection("/" + parts[0] + "/" + parts[1], parts[2], params);
		if (method.equals("POST") && parts.length == 2 && parts[1].equals("create"))
			return create(parts[0], body(exchange));
		if (method.equals("POST") && parts.length == 2)
			return update("/" + parts[0] + "/" + parts[1], body(exchange));
		if (method.equals("DELETE") && parts.length == 2)
			return delete("/" + parts[0] + "/" + parts[1]);
		return wrap("OperationResult", failure("Not supported: " + method + " " + path));
	}

	private static Map<String, String> params(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// a repeated parameter (pagesize) takes its last value, the one the client pages by
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static JsonObject body(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(bytes);
		}
		JsonObject wrapper = new JsonParser().parse(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : wrapper.entrySet()) {
			return e.getValue().getAsJsonObject();
		}
		return new JsonObject();
	}

	private static List<String> typesOf(String endpoint) {
		if (endpoint.equals("users"))
			return Collections.singletonList("user");
		// An artifact query covers only defects, user stories and tasks here, while Rally's
		// Artifact type also takes in other work items such as test cases and defect suites.
		if (endpoint.equals("artifact"))
			return Arrays.asList("defect", "hierarchicalrequirement", "task");
		return Collections.singletonList(endpoint);
	}

	private static JsonObject wrap(String root, JsonObject result) {
		JsonObject wrapper = new JsonObject();
		wrapper.add(root, result);
		return wrapper;
	}

	private static JsonObject failure(String error) {
		JsonObject result = new JsonObject();
		JsonArray errors = new JsonArray();
		errors.add(new JsonPrimitive(error));
		result.add("Errors", errors);
		result.add("Warnings", new JsonArray());
		return result;
	}

	private static JsonObject success(JsonObject result) {
		result.add("Errors", new JsonArray());
		result.add("Warnings", new JsonArray());
		return result;
	}

	// ---------------------------------------------------------------- operations

	private JsonObject query(List<String> types, List<JsonObject> candidates, Map<String, String> params) {
		if (candidates == null) {
			candidates = new ArrayList<JsonObject>();
			for (String type : types)
				candidates.addAll(all(type));
		}
		List<JsonObject> matches = new ArrayList<JsonObject>();
		try {
			Condition condition = params.containsKey("query") && params.get("query").trim().length() > 0
					? new FilterParser(params.get("query")).parse() : null;
			for (JsonObject candidate : candidates) {
				if (condition == null || condition.matches(candidate))
					matches.add(candidate);
			}
		} catch (RuntimeException e) {
			JsonObject result = failure("Could not parse: " + e.getMessage());
			result.add("Results", new JsonArray());
			result.addProperty("TotalResultCount", 0);
			return wrap("QueryResult", result);
		}
		if (params.containsKey("order"))
			Collections.sort(matches, order(params.get("order")));

		int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 1;
		// A missing pagesize gives 200 and no upper limit is applied, whereas Rally WSAPI defaults
		// to 20 results per page and caps pagesize at 2000.
		int pageSize = params.containsKey("pagesize") ? Integer.parseInt(params.get("pagesize")) : 200;
		JsonArray results = new JsonArray();
		for (int i = start - 1; i >= 0 && i < matches.size() && i < start - 1 + pageSize; i++)
			results.add(render(matches.get(i), params.get("fetch")));

		JsonObject result = new JsonObject();
		result.add("Results", results);
		result.addProperty("TotalResultCount", matches.size());
		result.addProperty("StartIndex", start);
		result.addProperty("PageSize", pageSize);
		return wrap("QueryResult", success(result));
	}

	private JsonObject read(String ref, Map<String, String> params) {
		JsonObject object = objects.get(ref);
		if (object == null)
			return wrap("OperationResult", failure("Could not read: " + ref));
		return wrap(object.get("_type").getAsString(), success(render(object, params.get("fetch"))));
	}

	private JsonObject queryCollection(String ref, String collection, Map<String, String> params) {
		JsonObject owner = objects.get(ref);
		if (owner == null) {
			JsonObject result = failure("Could not read: " + ref);
			result.add("Results", new JsonArray());
			result.addProperty("TotalResultCount", 0);
			return wrap("QueryResult", result);
		}
		return query(null, members(owner, collection), params);
	}

	private JsonObject create(String type, JsonObject attributes) {
		JsonObject object = new JsonObject();
		String error = copyAttributes(attributes, object);
		// Only defects, user stories and tasks are checked for a Name, and no other required field
		// of any type is checked. Rally WSAPI also enforces the required fields of other types,
		// such as a Release's name and dates.
		if (error == null && FORMATTED_ID_PREFIXES.containsKey(type) && !validString(object.get("Name")))
			error = "Validation error: Artifact.Name should not be null";
		if (error != null)
			return wrap("CreateResult", failure(error));

		if (type.equals("projectpermission")) {
			// a user holds one role on a project: the new one replaces it
			for (JsonObject old : all(type)) {
				if (sameRef(old.get("User"), object.get("User")) && sameRef(old.get("Project"), object.get("Project")))
					objects.remove(refOf(old));
			}
		}
		if (FORMATTED_ID_PREFIXES.containsKey(type))
			object.addProperty("FormattedID", nextFormattedID(type));
		String ref = add(type, object);

		JsonObject result = new JsonObject();
		result.add("Object", render(objects.get(ref), "true"));
		return wrap("CreateResult", success(result));
	}

	private JsonObject update(String ref, JsonObject attributes) {
		JsonObject object = objects.get(ref);
		if (object == null)
			return wrap("OperationResult", failure("Could not read: " + ref));
		JsonObject changed = new JsonObject();
		for (Map.Entry<String, JsonElement> e : object.entrySet())
			changed.add(e.getKey(), e.getValue());
		String error = copyAttributes(attributes, changed);
		if (error != null)
			return wrap("OperationResult", failure(error));
		objects.put(ref, changed);

		JsonObject result = new JsonObject();
		result.add("Object", render(changed, "true"));
		return wrap("OperationResult", success(result));
	}

	private JsonObject delete(String ref) {
		if (objects.remove(ref) == null)
			return wrap("OperationResult", failure("Could not read: " + ref));
		return wrap("OperationResult", success(new JsonObject()));
	}

	private String nextFormattedID(String type) {
		String prefix = FORMATTED_ID_PREFIXES.get(type);
		long highest = 0;
		for (JsonObject other : all(type)) {
			Matcher m = PREFIXED_NUMBER.matcher(text(other.get("FormattedID")));
			if (m.matches())
				highest = Math.max(highest, Long.parseLong(m.group(2)));
		}
		return prefix + (highest + 1);
	}

	/**
	 * Copy the sent attributes into the stored object: refs become relative, collections become
	 * arrays of relative refs, read-only fields are ignored. Answers an error, or null.
	 */
	private String copyAttributes(JsonObject from, JsonObject to) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			String name = storedName(to, e.getKey());
			JsonElement value = e.getValue();
			if (name.startsWith("_") || name.equals("ObjectID") || name.equals("FormattedID"))
				continue;
			if (value.isJsonNull()) {
				if (COLLECTIONS.contains(name.toLowerCase()))
					to.add(name, new JsonArray());
				else
					to.remove(name);
			} else if (value.isJsonObject() && !value.getAsJsonObject().has("_ref")) {
				return "Could not parse: " + name + " is an object without a _ref";
			} else if (value.isJsonArray()) {
				JsonArray refs = new JsonArray();
				for (JsonElement element : value.getAsJsonArray()) {
					if (element.isJsonNull())
						continue;
					String ref = relativeRef(element.isJsonObject() ? text(element.getAsJsonObject().get("_ref")) : element.getAsString());
					if (ref == null || !objects.containsKey(ref))
						return "Could not read: referenced object " + element;
					refs.add(new JsonPrimitive(ref));
				}
				to.add(name, refs);
			} else {
				String raw = value.isJsonObject() ? text(value.getAsJsonObject().get("_ref")) : value.getAsString();
				String ref = relativeRef(raw);
				if (ref != null && !objects.containsKey(ref))
					return "Could not read: referenced object " + raw;
				to.add(name, ref != null ? new JsonPrimitive(ref) : value);
			}
		}
		return null;
	}

	/** The attribute's stored name when the object has it in another case, else the given name. */
	private static String storedName(JsonObject object, String name) {
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name))
				return e.getKey();
		}
		return name;
	}

	// ---------------------------------------------------------------- collections and rendering

	/** The members of a collection of the object: derived from the other objects' refs, or stored. */
	private List<JsonObject> members(JsonObject owner, String collection) {
		String ref = refOf(owner);
		String type = ref.split("/")[1];
		String[] derived = derivedCollection(type, collection);
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (derived != null) {
			for (JsonObject candidate : all(derived[0])) {
				JsonElement link = attribute(candidate, derived[1]);
				if (link != null && link.isJsonArray() ? contains(link.getAsJsonArray(), ref) : sameRef(link, new JsonPrimitive(ref)))
					list.add(candidate);
			}
			return list;
		}
		JsonElement stored = attribute(owner, collection);
		if (stored != null && stored.isJsonArray()) {
			for (JsonElement element : stored.getAsJsonArray()) {
				if (objects.containsKey(element.getAsString()))
					list.add(objects.get(element.getAsString()));
			}
		}
		return list;
	}

	/** For a collection that Rally derives from other objects: their type and the attribute naming the owner. */
	private static String[] derivedCollection(String type, String collection) {
		String c = collection.toLowerCase();
		if ((type.equals("defect") || type.equals("hierarchicalrequirement")) && c.equals("tasks"))
			return new String[] { "task", "WorkProduct" };
		if (type.equals("project") && c.equals("releases"))
			return new String[] { "release", "Project" };
		if (type.equals("project") && c.equals("children"))
			return new String[] { "project", "Parent" };
		if (type.equals("project") && c.equals("teammembers"))
			return new String[] { "user", "TeamMemberships" };
		if (type.equals("user") && c.equals("userpermissions"))
			return new String[] { "projectpermission", "User" };
		if (type.equals("changeset") && c.equals("changes"))
			return new String[] { "change", "Changeset" };
		return null;
	}

	private static final Map<String, String[]> DERIVED_NAMES = new HashMap<String, String[]>();
	static {
		DERIVED_NAMES.put("defect", new String[] { "Tasks" });
		DERIVED_NAMES.put("hierarchicalrequirement", new String[] { "Tasks" });
		DERIVED_NAMES.put("project", new String[] { "Releases", "Children", "TeamMembers" });
		DERIVED_NAMES.put("user", new String[] { "UserPermissions" });
		DERIVED_NAMES.put("changeset", new String[] { "Changes" });
	}

	private JsonObject render(JsonObject object, String fetch) {
		String ref = refOf(object);
		String type = ref.split("/")[1];
		JsonObject out = refStub(ref);
		out.add("ObjectID", object.get("ObjectID"));
		String[] derived = DERIVED_NAMES.containsKey(type) ? DERIVED_NAMES.get(type) : new String[0];

		if (fetch == null || fetch.equals("true") || fetch.length() == 0) {
			for (Map.Entry<String, JsonElement> e : object.entrySet()) {
				if (!e.getKey().startsWith("_") && !e.getKey().equals("ObjectID"))
					out.add(e.getKey(), renderValue(ref, e.getKey(), e.getValue()));
			}
			for (String collection : derived)
				out.add(collection, collectionStub(ref, collection, members(object, collection).size()));
			return out;
		}
		for (String field : fetch.split(",")) {
			field = field.trim();
			String name = storedName(object, field);
			String derivedName = null;
			for (String collection : derived) {
				if (collection.equalsIgnoreCase(field))
					derivedName = collection;
			}
			if (object.has(name))
				out.add(name, renderValue(ref, name, object.get(name)));
			else if (derivedName != null)
				out.add(derivedName, collectionStub(ref, derivedName, members(object, derivedName).size()));
			else if (field.equalsIgnoreCase("Ready") || field.equalsIgnoreCase("Blocked"))
				out.addProperty(field, false);
			else if (!field.equals("ObjectID") && !field.startsWith("_"))
				out.addProperty(field, "");
		}
		return out;
	}

	private JsonElement renderValue(String ownerRef, String name, JsonElement value) {
		if (value.isJsonArray())
			return collectionStub(ownerRef, name, value.getAsJsonArray().size());
		if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
			String ref = relativeRef(value.getAsString());
			if (ref != null && value.getAsString().equals(ref))
				return refStub(ref);
		}
		return value;
	}

	private JsonObject refStub(String ref) {
		JsonObject stub = new JsonObject();
		stub.addProperty("_ref", url + BASE + ref);
		JsonObject target = objects.get(ref);
		String type = ref.split("/")[1];
		stub.addProperty("_refObjectName", target == null ? "" : text(firstOf(target, "Name", "DisplayName", "UserName", "Role")));
		stub.addProperty("_type", TYPE_NAMES.containsKey(type) ? TYPE_NAMES.get(type) : type);
		return stub;
	}

	private JsonObject collectionStub(String ownerRef, String name, int count) {
		JsonObject stub = new JsonObject();
		stub.addProperty("_ref", url + BASE + ownerRef + "/" + name);
		stub.addProperty("Count", count);
		return stub;
	}

	private static JsonElement firstOf(JsonObject object, String... names) {
		for (String name : names) {
			if (validString(object.get(name)))
				return object.get(name);
		}
		return null;
	}

	// ---------------------------------------------------------------- queries

	private interface Condition {
		boolean matches(JsonObject object);
	}

	/** Parses the query strings that rally-rest-api's QueryFilter writes: ((A = b) AND (C contains "d e")). */
	private class FilterParser {
		private final String text;
		private int pos = 0;

		FilterParser(String text) {
			this.text = text;
		}

		Condition parse() {
			Condition condition = expression();
			skipSpaces();
			if (pos != text.length())
				throw new IllegalArgumentException(text);
			return condition;
		}

		private Condition expression() {
			skipSpaces();
			expect('(');
			skipSpaces();
			if (text.charAt(pos) == '(') {
				Condition left = expression();
				while (true) {
					skipSpaces();
					if (text.charAt(pos) == ')') {
						pos++;
						return left;
					}
					String operator = word().toUpperCase();
					final Condition a = left, b = expression();
					if (operator.equals("AND"))
						left = o -> a.matches(o) && b.matches(o);
					else if (operator.equals("OR"))
						left = o -> a.matches(o) || b.matches(o);
					else
						throw new IllegalArgumentException(text);
				}
			}
			final String field = word();
			final String operator = word().toLowerCase();
			skipSpaces();
			final String value;
			if (text.charAt(pos) == '"') {
				int end = text.indexOf('"', pos + 1);
				value = text.substring(pos + 1, end);
				pos = end + 1;
			} else {
				int end = text.indexOf(')', pos);
				value = text.substring(pos, end).trim();
				pos = end;
			}
			skipSpaces();
			expect(')');
			return o -> compare(o, field, operator, value);
		}

		private String word() {
			skipSpaces();
			int start = pos;
			while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '(' && text.charAt(pos) != ')')
				pos++;
			return text.substring(start, pos);
		}

		private void skipSpaces() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
				pos++;
		}

		private void expect(char c) {
			if (pos >= text.length() || text.charAt(pos) != c)
				throw new IllegalArgumentException(text);
			pos++;
		}
	}

	private boolean compare(JsonObject object, String field, String operator, String value) {
		JsonElement element = attribute(object, field);
		String actual = element == null || element.isJsonNull() ? null
				: element.isJsonArray() ? element.toString() : element.getAsString();
		boolean equal;
		if (value.equalsIgnoreCase("null")) {
			equal = actual == null || actual.length() == 0;
		} else if (field.equalsIgnoreCase("FormattedID") && value.matches("\\d+") && actual != null) {
			equal = actual.replaceAll("\\D", "").equals(value);
		} else if (relativeRef(value) != null) {
			equal = relativeRef(value).equals(actual);
		} else {
			equal = value.equalsIgnoreCase(actual == null ? "" : actual);
		}
		// Only =, !=, contains and !contains are understood. Any other operator, such as the <, >,
		// <= or >= that Rally WSAPI accepts, throws, and query answers with a Could not parse
		// error and no results.
		if (operator.equals("="))
			return equal;
		if (operator.equals("!="))
			return !equal;
		boolean contains = actual != null && actual.toLowerCase().contains(value.toLowerCase());
		if (operator.equals("contains"))
			return contains;
		if (operator.equals("!contains"))
			return !contains;
		throw new IllegalArgumentException("operator " + operator);
	}

	/** An attribute by name in any case; a dotted name follows refs, e.g. Project.Name. */
	private JsonElement attribute(JsonObject object, String path) {
		String[] names = path.split("\\.");
		JsonElement value = object;
		for (String name : names) {
			if (value != null && value.isJsonPrimitive() && objects.containsKey(value.getAsString()))
				value = objects.get(value.getAsString());
			if (value == null || !value.isJsonObject())
				return null;
			value = value.getAsJsonObject().get(storedName(value.getAsJsonObject(), name));
		}
		return value;
	}

	private Comparator<JsonObject> order(String order) {
		Comparator<JsonObject> comparator = (a, b) -> 0;
		for (String key : order.split(",")) {
			String[] words = key.trim().split("\\s+");
			if (words[0].length() == 0)
				continue;
			final String field = words[0];
			final boolean descending = words.length > 1 && words[1].equalsIgnoreCase("DESC");
			Comparator<JsonObject> byField = (a, b) -> compareValues(text(attribute(a, field)), text(attribute(b, field)));
			comparator = comparator.thenComparing(descending ? byField.reversed() : byField);
		}
		return comparator;
	}

	private static int compareValues(String a, String b) {
		Matcher ma = PREFIXED_NUMBER.matcher(a), mb = PREFIXED_NUMBER.matcher(b);
		if (ma.matches() && mb.matches() && ma.group(1).equalsIgnoreCase(mb.group(1)))
			return Long.compare(Long.parseLong(ma.group(2)), Long.parseLong(mb.group(2)));
		return a.compareToIgnoreCase(b);
	}

	private static boolean contains(JsonArray array, String ref) {
		for (JsonElement element : array) {
			if (element.getAsString().equals(ref))
				return true;
		}
		return false;
	}

	private static boolean sameRef(JsonElement a, JsonElement b) {
		return a != null && b != null && a.isJsonPrimitive() && b.isJsonPrimitive()
				&& a.getAsString().equals(b.getAsString());
	}

	private static boolean validString(JsonElement e) {
		return e != null && e.isJsonPrimitive() && e.getAsString().length() > 0;
	}

	private static String text(JsonElement e) {
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	public static void main(String[] args) throws IOException {
		RallyStandIn standIn = new RallyStandIn(Integer.parseInt(args[0]));
		if (args.length > 1)
			standIn.load(args[1]);
		System.out.println("Rally stand-in listening on " + standIn.getUrl() + " (give it as -Drally.server=" + standIn.getUrl() + ")");
	}
}
