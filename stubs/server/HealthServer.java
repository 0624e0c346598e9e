// Stand-in for the health-centre server (the ".../datacenter/..." services the app's VolleyRequester calls):
// accounts, members, devices, measurements and the sync protocol kept in memory, with a session cookie
// and a change sequence for "ts". The network devices it knows, the news, the advice texts and the latest
// app version come from a data file (default stubs/server/server-data.json). Start: HealthServer [port [file]].
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HealthServer {
	public static final String DATA_FILE = "stubs/server/server-data.json";
	static final String PICTURES = "/datacenter/pictures/";
	static final String[] TABLES = {"members", "devices", "weightDatas", "bloodPressureDatas", "heightDatas",
			"walkingDatas", "healthAdvices"};
	/** initDownload: the list of each measurement type and the name of its cursor */
	static final String[][] PAGED = {{"weightDatas", "weight_ts"}, {"bloodPressureDatas", "bp_ts"},
			{"heightDatas", "height_ts"}, {"walkingDatas", "walking_ts"}};

	static class Rec {
		final JsonObject obj;
		final long seq;

		Rec(JsonObject obj, long seq) {
			this.obj = obj;
			this.seq = seq;
		}
	}

	static class Family {
		JsonObject account;
		long accountSeq;
		/** table name -> id (sn for devices) -> record, in the order of their change sequence */
		final Map<String, Map<String, Rec>> tables = new HashMap<String, Map<String, Rec>>();

		Map<String, Rec> table(String name) {
			if (!tables.containsKey(name))
				tables.put(name, new LinkedHashMap<String, Rec>());
			return tables.get(name);
		}
	}

	static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(200, "OK");
		MESSAGES.put(401, "not logged in");
		MESSAGES.put(402, "wrong password");
		MESSAGES.put(420, "bad parameter");
		MESSAGES.put(421, "username taken");
		MESSAGES.put(422, "member name used");
		MESSAGES.put(423, "duplicate key");
		MESSAGES.put(424, "account not found");
		MESSAGES.put(425, "member not found");
		MESSAGES.put(426, "SN not found");
		MESSAGES.put(500, "server error");
	}

	private final HttpServer http;
	private final JsonObject data;
	private final Map<String, JsonObject> knownDevices = new HashMap<String, JsonObject>();
	private final List<Rec> news = new ArrayList<Rec>();
	private final Map<String, Family> families = new HashMap<String, Family>();
	private final Map<String, String> usernames = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private long seq = 0;

	public HealthServer(int port) throws IOException {
		this(port, DATA_FILE);
	}

	public HealthServer(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("devices")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "id").isEmpty())
				d.addProperty("id", UUID.nameUUIDFromBytes(str(d, "sn").getBytes(StandardCharsets.UTF_8)).toString());
			knownDevices.put(str(d, "sn"), d);
		}
		for (JsonElement e : data.getAsJsonArray("healthNews"))
			news.add(new Rec(e.getAsJsonObject(), ++seq));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public HealthServer start() {
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String file = args.length > 1 ? args[1] : DATA_FILE;
		HealthServer server = new HealthServer(port, file).start();
		System.out.println("Health-centre server stand-in listening on http://127.0.0.1:" + server.port()
				+ "/datacenter/ (data: " + file + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				if (path.startsWith(PICTURES)) {
					out = pictures.get(path.substring(PICTURES.length()));
					type = "image/jpeg";
				} else {
					JsonObject body = body(in);
					JsonObject reply = body == null ? reply(420) : route(path.replaceFirst("^/datacenter/", ""),
							query(ex.getRequestURI().getRawQuery()), body, token(ex.getRequestHeaders().getFirst("Cookie")), ex);
					out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = reply(500).toString().getBytes(StandardCharsets.UTF_8);
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private JsonObject route(String op, Map<String, String> q, JsonObject body, String token, HttpExchange ex) {
		switch (op) {
		case "android_version_service/getLatestAndroidVersion": {
			JsonObject r = reply(200);
			r.add("androidVersion", data.get("androidVersion"));
			return r;
		}
		case "family_account_service/existUsername":
			if (q.get("username") == null)
				return reply(420);
			return usernames.containsKey(q.get("username").toLowerCase()) ? reply(421) : reply(200);
		case "family_account_service/signup":
			return signup(body);
		case "family_account_service/login": {
			String id = usernames.get(String.valueOf(q.get("username")).toLowerCase());
			if (id == null)
				return reply(424);
			JsonObject account = families.get(id).account;
			if (!str(account, "password").equals(q.get("password")))
				return reply(402);
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, id);
			ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + session + "; Path=/");
			JsonObject r = reply(200);
			r.addProperty("bindFlag", str(account, "uid").isEmpty() ? 0 : 1);
			return r;
		}
		case "family_account_service/forgetPassword": {
			String id = usernames.get(String.valueOf(q.get("username")).toLowerCase());
			if (id == null)
				return reply(424);
			JsonObject account = families.get(id).account;
			JsonObject r = reply(200);
			r.addProperty("email", str(account, "email").isEmpty() ? str(account, "username") : str(account, "email"));
			return r;
		}
		case "family_account_service/logout":
			sessions.remove(token);
			return reply(200);
		case "syncdata_service/initHealthNews":
		case "syncdata_service/updateHealthNews": {
			long since = op.endsWith("initHealthNews") ? 0 : number(q.get("ts"));
			JsonArray list = new JsonArray();
			for (Rec n : news)
				if (n.seq > since)
					list.add(n.obj);
			JsonObject r = reply(200);
			r.addProperty("ts", String.valueOf(seq));
			r.add("healthNews", list);
			return r;
		}
		case "device_service/reportPaired": {
			// what a network device itself calls once it is paired
			JsonObject device = knownDevices.get(q.get("deviceSn"));
			if (device == null)
				return reply(426);
			device.addProperty("paired", true);
			return reply(200);
		}
		default:
			break;
		}
		if (!op.contains("_service/"))
			return null;
		Family f = token == null ? null : families.get(sessions.get(token));
		if (f == null)
			return reply(401);
		switch (op) {
		case "family_account_service/updateAccount":
			return updateAccount(f, body);
		case "member_service/saveMember":
			return reply(saveMember(f, body, true));
		case "member_service/deleteMember":
			return delete(f, "members", q.get("memberId")) ? reply(200) : reply(425);
		case "syncdata_service/initDownload":
			return initDownload(f, q);
		case "syncdata_service/updateDownload":
			return updateDownload(f, number(q.get("ts")));
		case "syncdata_service/upload":
			return upload(f, body);
		case "device_service/getDevice":
			return getDevice(f, q.get("deviceSn"));
		case "device_service/checkDevicePairingStatus": {
			JsonObject device = knownDevices.get(q.get("deviceSn"));
			if (device == null)
				return reply(426);
			JsonObject r = reply(200);
			r.addProperty("pairing", device.has("paired") && device.get("paired").getAsBoolean());
			return r;
		}
		case "device_service/saveDevice":
			return reply(saveDevice(f, body));
		case "device_service/deleteDevice":
			delete(f, "devices", q.get("deviceSn"));
			return reply(200);
		case "blood_pressure_service/saveBloodPressure":
			return reply(saveRow(f, "bloodPressureDatas", body));
		case "weight_service/saveWeightData":
			return reply(saveRow(f, "weightDatas", body));
		case "height_data_service/saveHeightData":
			return reply(saveRow(f, "heightDatas", body));
		case "walking_data_service/saveWalkingData":
			return reply(saveRow(f, "walkingDatas", body));
		case "blood_pressure_service/deleteBloodPressureData":
			delete(f, "bloodPressureDatas", q.get("id"));
			return reply(200);
		case "weight_service/deleteWeightData":
			delete(f, "weightDatas", q.get("id"));
			return reply(200);
		case "height_data_service/deleteHeightData":
			delete(f, "heightDatas", q.get("id"));
			return reply(200);
		case "walking_data_service/deleteWalkingData":
			delete(f, "walkingDatas", q.get("id"));
			return reply(200);
		default:
			return null;
		}
	}

	private JsonObject signup(JsonObject body) {
		JsonObject account = body.has("account") ? body.getAsJsonObject("account") : new JsonObject();
		JsonObject member = body.has("member") ? body.getAsJsonObject("member") : null;
		String id = str(account, "id");
		String username = str(account, "username").toLowerCase();
		if (id.isEmpty() || username.isEmpty() || str(account, "password").isEmpty() || member == null
				|| str(member, "id").isEmpty())
			return reply(420);
		if (usernames.containsKey(username))
			return reply(421);
		if (families.containsKey(id))
			return reply(423);
		Family f = new Family();
		f.account = account.deepCopy();
		f.accountSeq = ++seq;
		families.put(id, f);
		usernames.put(username, id);
		saveMember(f, member, false);
		JsonObject r = reply(200);
		r.addProperty("cardId", id);
		return r;
	}

	private JsonObject updateAccount(Family f, JsonObject body) {
		String id = str(f.account, "id");
		String oldName = str(f.account, "username").toLowerCase();
		String name = body.has("username") ? str(body, "username").toLowerCase() : oldName;
		if (name.isEmpty() || (!name.equals(oldName) && usernames.containsKey(name)))
			return reply(421);
		for (Map.Entry<String, JsonElement> e : body.entrySet())
			if (!e.getKey().equals("id") && !e.getValue().isJsonNull())
				f.account.add(e.getKey(), e.getValue());
		usernames.remove(oldName);
		usernames.put(name, id);
		f.accountSeq = ++seq;
		return reply(200);
	}

	/** Upsert by id; on the wire a member always has every Member key, booleans as booleans. */
	private int saveMember(Family f, JsonObject m, boolean checkName) {
		String id = str(m, "id");
		if (id.isEmpty())
			return 420;
		Map<String, Rec> members = f.table("members");
		if (checkName)
			for (Rec r : members.values())
				if (!str(r.obj, "id").equals(id) && deleted(r.obj) == 0
						&& str(r.obj, "name").equals(str(m, "name")))
					return 422;
		JsonObject o = members.containsKey(id) ? members.get(id).obj : newMember();
		for (Map.Entry<String, JsonElement> e : m.entrySet()) {
			String key = e.getKey();
			JsonElement v = e.getValue();
			if (v.isJsonNull() || !o.has(key))
				continue;
			if (key.equals("pictureBytes")) {
				if (!v.getAsString().isEmpty()) {
					String name = id + "-" + (seq + 1) + ".jpg";
					pictures.put(name, Base64.getMimeDecoder().decode(v.getAsString()));
					o.addProperty("pictureUrl", PICTURES + name);
				}
			} else if (o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isBoolean()) {
				o.addProperty(key, v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : v.getAsInt() != 0);
			} else if (key.equals("weightGoal")) {
				if (isNumber(v.getAsString()))
					o.addProperty(key, v.getAsString());
			} else {
				o.add(key, v);
			}
		}
		o.addProperty("familyAccountId", str(f.account, "id"));
		put(f, "members", id, o);
		addAdvices(f, o);
		return 200;
	}

	private JsonObject newMember() {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"id", "name", "familyAccountId", "birth_date", "picture", "pictureUrl",
				"pictureBytes", "expectedDateOfChildbirth", "updateTime", "expireDateOfWeightGoals"})
			o.addProperty(key, "");
		o.addProperty("gendar", "male");
		o.addProperty("weightGoal", "0");
		for (String key : new String[] {"height", "weight", "waist", "pregnanayFlag", "deleted", "weeklyWalkingGoal"})
			o.addProperty(key, 0);
		for (String key : new String[] {"enableWeightItem", "enableBodyFatItem", "enableBloodPressureItem",
				"enablePedometerItem", "enableChildWeightItem", "enableHeightItem", "enableBmiItem"})
			o.addProperty(key, true);
		o.addProperty("enableWeeklyWalkingGoal", false);
		o.addProperty("enableWeightGoal", false);
		return o;
	}

	/** The advice texts of the data file written for this account's member of this name. */
	private void addAdvices(Family f, JsonObject member) {
		JsonArray texts = data.getAsJsonArray("healthAdvices");
		for (int i = 0; i < texts.size(); i++) {
			JsonObject t = texts.get(i).getAsJsonObject();
			String key = str(member, "id") + "#" + i;
			if (str(t, "username").equalsIgnoreCase(str(f.account, "username"))
					&& str(t, "memberName").equals(str(member, "name")) && !f.table("healthAdvices").containsKey(key)) {
				JsonObject a = new JsonObject();
				a.addProperty("id", UUID.randomUUID().toString());
				a.addProperty("memberId", str(member, "id"));
				a.addProperty("healthAdvice", str(t, "healthAdvice"));
				a.addProperty("showLevel", t.has("showLevel") ? t.get("showLevel").getAsInt() : 1);
				a.addProperty("deleted", 0);
				a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				a.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
				put(f, "healthAdvices", key, a);
			}
		}
	}

	private int saveRow(Family f, String table, JsonObject row) {
		if (str(row, "id").isEmpty())
			return 420;
		row.addProperty("deleted", deleted(row));
		put(f, table, str(row, "id"), row);
		return 200;
	}

	/** Upsert by sn; device users are upserted by id; the same device taken by another family becomes deleted=2 there. */
	private int saveDevice(Family f, JsonObject d) {
		String sn = str(d, "sn");
		if (sn.isEmpty())
			return 420;
		Rec old = f.table("devices").get(sn);
		JsonArray users = old != null ? old.obj.getAsJsonArray("deviceUsers") : new JsonArray();
		if (d.has("deviceUsers") && d.get("deviceUsers").isJsonArray())
			for (JsonElement e : d.getAsJsonArray("deviceUsers")) {
				JsonObject u = e.getAsJsonObject();
				u.addProperty("familyAccountId", str(f.account, "id"));
				for (int i = 0; i < users.size(); i++)
					if (str(users.get(i).getAsJsonObject(), "id").equals(str(u, "id")))
						users.remove(i--);
				users.add(u);
			}
		JsonObject o = d.deepCopy();
		o.add("deviceUsers", users);
		o.addProperty("deleted", deleted(o));
		put(f, "devices", sn, o);
		if (deleted(o) == 0)
			for (Family other : families.values()) {
				Rec r = other.table("devices").get(sn);
				if (other != f && r != null && deleted(r.obj) == 0) {
					r.obj.addProperty("deleted", 2);
					put(other, "devices", sn, r.obj);
				}
			}
		return 200;
	}

	private boolean delete(Family f, String table, String id) {
		Rec r = id == null ? null : f.table(table).get(id);
		if (r == null)
			return false;
		r.obj.addProperty("deleted", 1);
		if (r.obj.has("deviceUsers"))
			for (JsonElement u : r.obj.getAsJsonArray("deviceUsers"))
				u.getAsJsonObject().addProperty("deleted", 1);
		put(f, table, id, r.obj);
		return true;
	}

	private JsonObject getDevice(Family f, String sn) {
		JsonObject known = sn == null ? null : knownDevices.get(sn);
		if (known == null)
			return reply(426);
		JsonObject device = known.deepCopy();
		device.remove("paired");
		String deviceId = str(known, "id");
		device.addProperty("deleted", 0);
		device.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
		JsonArray users = new JsonArray();
		int slots = Math.max(1, known.has("maxUserQuantity") ? known.get("maxUserQuantity").getAsInt() : 1);
		for (int i = 1; i <= slots; i++) {
			JsonObject u = new JsonObject();
			u.addProperty("id", UUID.randomUUID().toString());
			u.addProperty("deviceId", deviceId);
			u.addProperty("deviceSn", sn);
			u.addProperty("familyAccountId", str(f.account, "id"));
			u.addProperty("memberId", "");
			u.addProperty("userNo", i);
			u.addProperty("deleted", 0);
			users.add(u);
		}
		device.add("deviceUsers", users);
		JsonObject r = reply(200);
		r.add("device", device);
		r.addProperty("pairing", known.has("paired") && known.get("paired").getAsBoolean());
		return r;
	}

	private JsonObject upload(Family f, JsonObject body) {
		int code = 200;
		if (body.has("familyAccount") && body.get("familyAccount").isJsonObject())
			code = Math.max(code, updateAccount(f, body.getAsJsonObject("familyAccount")).get("responseCode").getAsInt());
		for (String table : TABLES) {
			if (table.equals("healthAdvices") || !body.has(table) || !body.get(table).isJsonArray())
				continue;
			for (JsonElement e : body.getAsJsonArray(table)) {
				JsonObject row = e.getAsJsonObject();
				int c = table.equals("members") ? saveMember(f, row, false)
						: table.equals("devices") ? saveDevice(f, row) : saveRow(f, table, row);
				code = Math.max(code, c);
			}
		}
		return reply(code);
	}

	/** One page: per type the next rows after its cursor (the seq of the last row sent), "-1" when done. */
	private JsonObject initDownload(Family f, Map<String, String> q) {
		int count = q.containsKey("count") ? Math.max(1, (int) number(q.get("count"))) : 200;
		boolean first = true;
		JsonObject r = reply(200);
		for (String[] p : PAGED) {
			String cursor = q.containsKey(p[1]) ? q.get(p[1]) : "0";
			first &= cursor.equals("0");
			JsonArray rows = new JsonArray();
			String next = "-1";
			if (!cursor.equals("-1")) {
				long after = number(cursor);
				for (Rec rec : f.table(p[0]).values())
					if (rec.seq > after && deleted(rec.obj) == 0) {
						if (rows.size() == count) {
							next = String.valueOf(after);
							break;
						}
						rows.add(rec.obj);
						after = rec.seq;
					}
			}
			r.add(p[0], rows);
			r.addProperty(p[1], next);
		}
		r.add("members", all(f, "members", -1));
		r.add("devices", all(f, "devices", -1));
		r.add("healthAdvices", first ? all(f, "healthAdvices", -1) : new JsonArray());
		r.add("bmiDatas", new JsonArray());
		r.add("familyAccount", f.account);
		r.addProperty("ts", String.valueOf(seq));
		return r;
	}

	private JsonObject updateDownload(Family f, long since) {
		JsonObject r = reply(200);
		for (String table : TABLES)
			r.add(table, all(f, table, since));
		r.add("bmiDatas", new JsonArray());
		if (f.accountSeq > since)
			r.add("familyAccount", f.account);
		r.addProperty("ts", String.valueOf(seq));
		return r;
	}

	private JsonArray all(Family f, String table, long since) {
		JsonArray list = new JsonArray();
		for (Rec rec : f.table(table).values())
			if (rec.seq > since)
				list.add(rec.obj);
		return list;
	}

	/** Stores a row under the next change sequence, moving it to the end of its table. */
	private void put(Family f, String table, String id, JsonObject obj) {
		Map<String, Rec> t = f.table(table);
		t.remove(id);
		t.put(id, new Rec(obj, ++seq));
	}

	static JsonObject body(byte[] in) {
		try {
			return in.length == 0 ? new JsonObject()
					: JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String token(String cookie) {
		if (cookie != null)
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("SESSIONID"))
					return kv[1];
			}
		return null;
	}

	static JsonObject reply(int code) {
		JsonObject r = new JsonObject();
		r.addProperty("responseCode", code);
		r.addProperty("responseMessage", MESSAGES.containsKey(code) ? MESSAGES.get(code) : "error " + code);
		return r;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		return q;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int deleted(JsonObject o) {
		return o.has("deleted") && !o.get("deleted").isJsonNull() ? o.get("deleted").getAsInt() : 0;
	}

	static long number(String s) {
		try {
			return (long) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
