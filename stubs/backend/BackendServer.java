// Stand-in for the app's backend service, the one at the base_service_url setting that the vulcan
// services post to as <base>/<path>: an HTTP server on 127.0.0.1 that keeps what it is sent in
// memory (users, devices, journeys with their pulses, friendships, badges, policy registrations,
// incidents, documents) and answers each path in the shape the app's parsers read, computed from
// what it holds. Requests are JSON bodies as PayloadBuilder writes them, gzipped for pulse/send,
// policy/incidentcallimage and policy/adddocument, with a Basic auth header. It also stands in for
// the weather feed the weather_url setting names: GET /weather?...&q=lat,lng, without auth, and
// serves the quote page whose link (qurl) it hands out once a user has asked for a discount:
// GET /quote/<uid>.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	/** Speed limit for speeding scores and events, m/s (70 mph). */
	static final double LIMIT = 31.3;
	/** Journeys shorter than this many seconds are not scored (res -3). */
	static final int MIN_SECONDS = 60;
	/** Id of the settings set handed out by journey/score as tid and read by engine/refresh. */
	static final int SETTINGS_ID = 1;
	/** The journey scores that make up the overall score. */
	static final String[] PARTS = {"speeding", "smoothness", "pace", "familiarity"};

	/**
	 * Settings sets by id, each field in the order engine/refresh sends them. Set SETTINGS_ID starts
	 * with the values below; callers may change it or add sets.
	 */
	public final Map<Integer, Map<String, Object>> settingsSets = new HashMap<Integer, Map<String, Object>>();
	/** Contact details policy/addregistration hands out, under its answer keys ihe, ihn, cse, csn, durl. */
	public final Map<String, String> policyContacts = new HashMap<String, String>();
	private final String user, key;
	private final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, Integer> deviceUsers = new HashMap<String, Integer>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** Journeys by "did/jid": did, pulse strings per transmission (tx), then scores, end, distance, btrip, badges. */
	private final Map<String, JSONObject> journeys = new LinkedHashMap<String, JSONObject>();
	/** Friendships and requests: {from uid, to uid, 1 accepted or 0 pending}. */
	private final List<int[]> friendships = new ArrayList<int[]>();
	/** Badges held per device: badge type to level. */
	private final Map<String, JSONObject> badges = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> registrations = new LinkedHashMap<String, JSONObject>();
	/** Incident i has id i + 1. */
	private final List<JSONObject> incidents = new ArrayList<JSONObject>();
	private final List<JSONObject> documents = new ArrayList<JSONObject>();
	/** Weather observations as tests store them: lat, lng and the feed's temp_C and weatherDesc. */
	private final List<JSONObject> weather = new ArrayList<JSONObject>();
	private HttpServer server;

	/** Requests must carry this service user and key; with null, any non-empty pair is accepted. */
	public BackendServer(String user, String key) {
		this.user = user;
		this.key = key;
		Map<String, Object> set = new LinkedHashMap<String, Object>();
		set.put("autostart", true);
		set.put("scoring_threshold", LIMIT);
		set.put("show_mph", true);
		set.put("min_journey_seconds", MIN_SECONDS);
		set.put("transmission_pulses", 60);
		settingsSets.put(SETTINGS_ID, set);
	}

	/** Port 0 takes any free port. */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored user with this id (keys as the app sends them: em, vrm, fn, nm, ct, ...), or null. */
	public JSONObject getUser(int uid) {
		return users.get(uid);
	}

	/** The last device/update body of this device (did, ty, mo, os, nn, dt), or null. */
	public JSONObject getDevice(String did) {
		return devices.get(did);
	}

	/** Incident iid as the app sent it (did, cn, cpn, notes, ...) with its photos and complete flag, or null. */
	public JSONObject getIncident(int iid) {
		return iid < 1 || iid > incidents.size() ? null : incidents.get(iid - 1);
	}

	/** The policy/adddocument bodies received (did, dt, ft, dd), oldest first. */
	public List<JSONObject> getDocuments() {
		return documents;
	}

	/** Stores an observation; the weather path answers with the one nearest the asked point. */
	public void addWeather(double lat, double lng, String tempC, String description) throws JSONException {
		weather.add(new JSONObject().put("lat", lat).put("lng", lng).put("temp_C", tempC)
				.put("weatherDesc", new JSONArray().put(new JSONObject().put("value", description))));
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b)
			body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
		int status = 401;
		String answer = "{}";
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/weather")) {
				status = 200;
				answer = String.valueOf(weather(exchange.getRequestURI().getQuery()));
			} else if (path.startsWith("/quote/")) {
				answer = quote(users.get(Integer.valueOf(path.substring(7))));
				status = answer == null ? 404 : 200;
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			} else if (authorised(exchange.getRequestHeaders().getFirst("Authorization"))) {
				JSONObject json = answer(path.substring(1), new JSONObject(new String(body, StandardCharsets.UTF_8)));
				status = json == null ? 404 : 200;
				answer = String.valueOf(json);
			}
		} catch (JSONException | ParseException | RuntimeException e) {
			status = 400;
			answer = JSONObject.quote(String.valueOf(e));
		}
		byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private boolean authorised(String header) {
		if (header == null || !header.startsWith("Basic "))
			return false;
		String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		return pair.length == 2 && (user == null ? !pair[0].isEmpty() && !pair[1].isEmpty() : user.equals(pair[0]) && key.equals(pair[1]));
	}

	private JSONObject answer(String path, JSONObject req) throws JSONException, ParseException {
		String did = req.optString("did");
		JSONObject me = users.get(req.has("uid") ? (Integer) req.optInt("uid") : deviceUsers.get(did));
		JSONObject res = new JSONObject().put("res", 0);
		JSONObject j = journeys.get(did + "/" + req.optLong("jid"));
		JSONObject held = badges.computeIfAbsent(did, k -> new JSONObject());
		List<Integer> mates = new ArrayList<Integer>();
		if (me != null) {
			mates.add(me.getInt("uid"));
			for (int[] f : friendships)
				if (f[2] == 1 && (f[0] == me.getInt("uid") || f[1] == me.getInt("uid")))
					mates.add(f[0] == me.getInt("uid") ? f[1] : f[0]);
		} else if (path.startsWith("friend/") || path.startsWith("league/getfriends") || path.equals("league/getleaguestats")) {
			return res.put("res", -1).put("resm", "Unknown user");
		}
		switch (path) {
		case "tbyb/adduser":
			if ((me = find("em", req.optString("em"))) == null)
				me = new JSONObject().put("uid", users.size() + 1);
			// fall through
		case "tbyb/updateuser":
		case "league/joinleague":
			if (me == null)
				return res.put("res", -1);
			if (!unique(req.optString("nm"), me))
				return res.put("res", -5);
			for (String k : new String[] {"fn", "sn", "dob", "em", "vrm", "rm", "nm", "ct"})
				me.put(k, req.optString(k));
			// An update with a name, email and car registration is the discount form's request for a quote.
			if (path.equals("tbyb/updateuser") && !me.getString("fn").isEmpty() && !me.getString("em").isEmpty() && !me.getString("vrm").isEmpty())
				me.put("quote", true);
			users.put(me.getInt("uid"), me);
			deviceUsers.put(did, me.getInt("uid"));
			return res.put("res", path.equals("tbyb/adduser") ? me.getInt("uid") : 0);
		case "user/isnicknameunique":
			return res.put("res", unique(req.optString("nm"), users.get(deviceUsers.get(did))) ? 0 : 1);
		case "policy/resetpassword":
			if ((me = find("em", req.optString("email"))) == null)
				return res.put("res", -1);
			me.put("pw", UUID.randomUUID().toString().substring(0, 8));
			return res.put("newpass", me.getString("pw"));
		case "device/update":
			return res.put("res", devices.put(did, req) == null ? 0 : 1);
		case "device/getscore":
			List<JSONObject> mine = scored(deviceUsers.get(did), did, 0);
			if (mine.isEmpty())
				return res.put("res", -1);
			String weakest = PARTS[0];
			for (String k : PARTS)
				if (mean(mine, k) < mean(mine, weakest))
					weakest = k;
			for (String k : new String[] {"speeding", "smoothness", "nighttime", "roadusage"})
				res.put(k, mean(mine, k));
			return res.put("scr", mean(mine, "score")).put("reckless", mean(mine, "pace")).put("unfamiliar", mean(mine, "familiarity"))
					.put("narrative", "Over " + mine.size() + " journeys your weakest area is " + weakest + ".");
		case "pulse/send":
			if (j == null)
				journeys.put(did + "/" + req.getLong("jid"), j = new JSONObject().put("did", did).put("tx", new JSONObject()));
			j.getJSONObject("tx").put(req.getString("tid"), req.getJSONArray("pls"));
			return res;
		case "journey/score":
			double[][] p = j == null ? null : pulses(j);
			if (p == null || p.length < 2 || p[p.length - 1][0] - p[0][0] < MIN_SECONDS)
				return res.put("res", -3);
			j.put("scores", score(j, p));
			return res.put("tid", SETTINGS_ID);
		case "journey/single":
			if (j == null)
				return res.put("res", -999);
			if (!j.has("scores"))
				return res.put("res", -1);
			p = pulses(j);
			JSONObject s = j.getJSONObject("scores");
			StringBuilder line = new StringBuilder().append(req.getLong("jid")).append('|').append(time(p[0], "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'GMT'", true))
					.append('|').append(time(p[p.length - 1], "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'GMT'", true)).append('|').append(point(p[0])).append('|')
					.append(point(p[p.length - 1])).append('|').append(Math.round(p[p.length - 1][0] - p[0][0])).append('|').append(Math.round(j.getDouble("distance")));
			for (String k : PARTS) {
				line.append(String.format(Locale.US, "|%s %d%%", k, Math.round(100 * s.getDouble(k))));
				res.put(k, s.getDouble(k));
			}
			if (!j.has("badges"))
				j.put("badges", award(j, held));
			if (me != null && me.optBoolean("quote"))
				res.put("qurl", getBaseUrl() + "/quote/" + me.getInt("uid"));
			return res.put("journey", line.toString()).put("badges", j.getJSONArray("badges"));
		case "journey/events":
			if (j == null)
				return res.put("res", -1);
			JSONArray events = new JSONArray();
			double[] top = null;
			for (double[] q : pulses(j)) {
				if (q[3] > LIMIT && (top == null || q[3] > top[3]))
					top = q;
				else if (q[3] <= LIMIT && top != null) {
					events.put(event(top));
					top = null;
				}
			}
			if (top != null)
				events.put(event(top));
			return res.put("evts", events);
		case "journey/setbusinesstrip":
			if (j == null)
				return res.put("res", -1);
			j.put("btrip", req.optInt("btrip"));
			return res;
		case "journey/assignbadge":
			held.put(req.getString("bid"), 1);
			return res;
		case "badges/getall":
			JSONArray all = new JSONArray();
			for (Iterator<String> it = held.keys(); it.hasNext();) {
				String type = it.next();
				all.put(new JSONObject().put("badgeType", Integer.parseInt(type)).put("badgeLevel", held.getInt(type)).put("maxLevel", 1));
			}
			return res.put("badges", all);
		case "friend/requestfriend":
			int code = request(me, req.optString("fem"), req.optString("fnm"));
			return res.put("res", code).put("resm", code == 0 ? "Friend request sent" : code == -2 ? "No such user" : "Already friends or requested");
		case "friend/requestfriends":
			String[] keys = {"successful", "nonexistent", "alreadyrequested"};
			JSONArray[] lists = {new JSONArray(), new JSONArray(), new JSONArray()};
			for (String k : new String[] {"emails", "nicknames"}) {
				JSONArray names = req.optJSONArray(k);
				for (int i = 0; names != null && i < names.length(); i++) {
					code = k.equals("emails") ? request(me, names.getString(i), "") : request(me, "", names.getString(i));
					lists[code == 0 ? 0 : code == -2 ? 1 : 2].put(names.getString(i));
				}
			}
			for (int i = 0; i < keys.length; i++)
				if (lists[i].length() > 0)
					res.put(keys[i], lists[i]);
			return res;
		case "friend/respondtofriendship":
			for (int[] f : friendships) {
				if (f[0] == req.optInt("ruid") && f[1] == me.getInt("uid") && f[2] == 0) {
					if (req.optInt("a") == 1)
						f[2] = 1;
					else
						friendships.remove(f);
					return res.put("resm", req.optInt("a") == 0 ? "Friendship declined" : "Friendship accepted");
				}
			}
			return res.put("res", -3).put("resm", "No such request");
		case "friend/getfriends":
			JSONArray friends = new JSONArray(), pending = new JSONArray();
			// The user is listed with their friends: the app ranks them together and reads a one-row list as no friends.
			for (int uid : mates)
				friends.put(member(uid));
			for (int[] f : friendships)
				if (f[1] == me.getInt("uid") && f[2] == 0)
					pending.put(member(f[0]));
			return res.put("friends", friends).put("pendingfriends", pending);
		case "league/getfriendsleague":
			List<JSONObject> table = new ArrayList<JSONObject>();
			for (int uid : mates)
				table.add(member(uid));
			table.sort((a, b) -> Double.compare(b.isNull("score") ? -1 : b.optJSONObject("score").optDouble("sc"), a.isNull("score") ? -1 : a.optJSONObject("score").optDouble("sc")));
			JSONArray members = new JSONArray();
			for (JSONObject m : table)
				members.put(m.put("appranking", members.length() + 1));
			return res.put("members", members);
		case "league/getleaguestats":
			List<Integer> nation = new ArrayList<Integer>(), county = new ArrayList<Integer>();
			for (JSONObject u : users.values()) {
				if (!u.optString("nm").isEmpty() && !u.optString("ct").isEmpty()) {
					nation.add(u.getInt("uid"));
					if (u.getString("ct").equalsIgnoreCase(me.optString("ct")))
						county.add(u.getInt("uid"));
				}
			}
			JSONArray stats = new JSONArray();
			long[] since = {0, since(Calendar.DAY_OF_MONTH), since(Calendar.DAY_OF_WEEK), since(0)};
			for (int lid = 1; lid <= 4; lid++) {
				double sum = 0;
				int n = 0;
				for (int uid : nation) {
					Double sc = score(uid, since[lid - 1]);
					sum += sc == null ? 0 : sc;
					n += sc == null ? 0 : 1;
				}
				stats.put(new JSONObject().put("lid", lid).put("na", n == 0 ? 0 : sum / n).put("nr", rank(me, nation, since[lid - 1]))
						.put("cr", rank(me, county, since[lid - 1])).put("fr", rank(me, mates, since[lid - 1])));
			}
			return res.put("leagueStats", stats).put("rankingcounts", new JSONObject().put("cc", county.size()).put("nc", nation.size()).put("fc", mates.size()));
		case "policy/addregistration":
			if (req.optString("pid").isEmpty())
				return res.put("res", -1).put("resm", "No policy number given");
			registrations.put(did, req);
			for (Map.Entry<String, String> e : policyContacts.entrySet())
				res.put(e.getKey(), e.getValue());
			return res.put("resm", "Device registered to policy " + req.getString("pid"));
		case "policy/getregistereddevices":
			if (!registrations.containsKey(did))
				return res.put("res", -1);
			JSONArray list = new JSONArray();
			for (JSONObject r : registrations.values())
				if (r.getString("pid").equals(registrations.get(did).getString("pid")))
					list.put(new JSONObject().put("did", r.getString("did")).put("dnn", r.optString("dnn")));
			return res.put("devices", list);
		case "policy/deregisterdevice":
			return registrations.remove(did) == null ? res.put("res", -1).put("resm", "Device not registered") : res.put("resm", "Device removed");
		case "policy/incidentcalldetails":
			incidents.add(req.put("photos", new JSONArray()));
			return res.put("iid", incidents.size()).put("resm", "Incident " + incidents.size() + " received");
		case "policy/incidentcallimage":
		case "policy/incidentcallcomplete":
			int iid = req.optInt("iid");
			if (iid < 1 || iid > incidents.size() || !incidents.get(iid - 1).optString("did").equals(did))
				return res.put("res", -1).put("resm", "No such incident");
			JSONObject incident = incidents.get(iid - 1);
			if (path.endsWith("image"))
				return res.put("resm", "Image " + incident.getJSONArray("photos").put(req.getString("photo")).length() + " received");
			incident.put("complete", true);
			return res.put("resm", "Incident " + iid + " complete with " + incident.getJSONArray("photos").length() + " images");
		case "policy/adddocument":
			if (req.optString("dd").isEmpty())
				return res.put("res", -1);
			documents.add(req);
			return res;
		case "engine/refresh":
			Map<String, Object> set = settingsSets.get(req.optInt("tid"));
			if (set == null)
				return res.put("res", -1);
			StringBuilder thld = new StringBuilder();
			for (Object value : set.values())
				thld.append(thld.length() == 0 ? "" : "|").append(value);
			return res.put("thld", thld.toString());
		default:
			return null;
		}
	}

	/**
	 * The weather feed's answer to a GET with q=lat,lng (the weather_url setting, then the point):
	 * data.current_condition holding the nearest stored observation, or data.error when none is stored.
	 */
	private JSONObject weather(String query) throws JSONException {
		String[] q = query.replaceAll(".*\\bq=", "").split(",");
		double lat = Double.parseDouble(q[0]), lng = Double.parseDouble(q[1]);
		JSONObject near = null;
		for (JSONObject o : weather)
			if (near == null || Math.hypot(o.getDouble("lat") - lat, o.getDouble("lng") - lng) < Math.hypot(near.getDouble("lat") - lat, near.getDouble("lng") - lng))
				near = o;
		return new JSONObject().put("data", near == null ? new JSONObject().put("error", new JSONArray().put(new JSONObject().put("msg", "No weather stored")))
				: new JSONObject().put("current_condition", new JSONArray().put(near)));
	}

	/** The quote page of a user who asked for a discount: their details and score; null otherwise. */
	private String quote(JSONObject u) throws JSONException {
		if (u == null || !u.optBoolean("quote"))
			return null;
		Double sc = score(u.getInt("uid"), 0);
		return "<html><body><h1>Your quote, " + u.getString("fn") + "</h1><p>Car " + u.getString("vrm") + ", driving score "
				+ (sc == null ? "not yet known" : Math.round(100 * sc) + "%") + ". We will email " + u.getString("em") + ".</p></body></html>";
	}

	/** The user whose field k equals value (ignoring case), or null; a blank value finds no one. */
	private JSONObject find(String k, String value) {
		for (JSONObject u : users.values())
			if (!value.isEmpty() && u.optString(k).equalsIgnoreCase(value))
				return u;
		return null;
	}

	private boolean unique(String nickname, JSONObject owner) {
		JSONObject holder = find("nm", nickname);
		return holder == null || holder == owner;
	}

	/** Adds a request from me to the user with this email or nickname: 0 sent, -2 no such user, -3 already linked. */
	private int request(JSONObject me, String email, String nickname) throws JSONException {
		JSONObject to = find("em", email);
		if (to == null)
			to = find("nm", nickname);
		if (to == null || to == me)
			return -2;
		int a = me.getInt("uid"), b = to.getInt("uid");
		for (int[] f : friendships)
			if (f[0] == a && f[1] == b || f[0] == b && f[1] == a)
				return -3;
		friendships.add(new int[] {a, b, 0});
		return 0;
	}

	/** A user as friend lists and league tables show them: nickname (else first name), email, score. */
	private JSONObject member(int uid) throws JSONException {
		JSONObject u = users.get(uid);
		Double sc = score(uid, 0);
		return new JSONObject().put("uid", uid).put("nm", u.optString("nm").isEmpty() ? u.optString("fn") : u.optString("nm")).put("em", u.optString("em"))
				.put("score", sc == null ? JSONObject.NULL : new JSONObject().put("sc", sc));
	}

	/** Scored journeys ending at or after since, of the user's devices, or of the device alone when uid is null. */
	private List<JSONObject> scored(Integer uid, String did, long since) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject j : journeys.values())
			if (j.has("scores") && j.getLong("end") >= since && (uid != null ? uid.equals(deviceUsers.get(j.getString("did"))) : j.getString("did").equals(did)))
				list.add(j);
		return list;
	}

	private static double mean(List<JSONObject> list, String k) throws JSONException {
		double sum = 0;
		for (JSONObject j : list)
			sum += j.getJSONObject("scores").getDouble(k);
		return sum / list.size();
	}

	/** The user's mean journey score since then, or null without scored journeys. */
	private Double score(int uid, long since) throws JSONException {
		List<JSONObject> list = scored(uid, null, since);
		return list.isEmpty() ? null : mean(list, "score");
	}

	/** 1 + the number in the group scoring higher than me, or 0 when I have no score then. */
	private int rank(JSONObject me, List<Integer> group, long since) throws JSONException {
		Double mine = score(me.getInt("uid"), since);
		int rank = 1;
		for (int uid : group) {
			Double sc = score(uid, since);
			rank += sc != null && mine != null && sc > mine ? 1 : 0;
		}
		return mine == null ? 0 : rank;
	}

	/** Start of today (field 0), this week or this month in ms. */
	private static long since(int field) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (field != 0)
			c.set(field, field == Calendar.DAY_OF_WEEK ? c.getFirstDayOfWeek() : 1);
		return c.getTimeInMillis();
	}

	/**
	 * The journey's located pulses in time order, each {time s, lat, lng, speed m/s, UTC offset min},
	 * from the pulse strings "utc time,local time,lat,lng,speed,...".
	 */
	private static double[][] pulses(JSONObject j) throws JSONException, ParseException {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ", Locale.US);
		List<double[]> list = new ArrayList<double[]>();
		JSONObject tx = j.getJSONObject("tx");
		for (Iterator<String> it = tx.keys(); it.hasNext();) {
			JSONArray pls = tx.getJSONArray(it.next());
			for (int i = 0; i < pls.length(); i++) {
				String[] f = pls.getString(i).split(",");
				String z = f[1].substring(f[1].length() - 5);
				double lat = Double.parseDouble(f[2]), lng = Double.parseDouble(f[3]);
				if (lat != 0 || lng != 0)
					list.add(new double[] {utc.parse(f[0]).getTime() / 1000.0, lat, lng, Double.parseDouble(f[4]),
							(z.charAt(0) == '-' ? -1 : 1) * (Integer.parseInt(z.substring(1, 3)) * 60 + Integer.parseInt(z.substring(3)))});
			}
		}
		list.sort((a, b) -> Double.compare(a[0], b[0]));
		return list.toArray(new double[0][]);
	}

	/**
	 * Scores 0..1: speeding (share of pulses within the limit), smoothness (steps changing speed by
	 * at most 2 m/s per s), pace (at most 4 m/s per s), familiarity (pulses in ~200 m cells the
	 * owner drove before), nighttime (share driven 05:00-23:00 local), roadusage (moving share
	 * above 30 mph); score is the mean of the first four.
	 */
	private JSONObject score(JSONObject j, double[][] p) throws JSONException, ParseException {
		Set<String> known = new HashSet<String>();
		for (JSONObject o : scored(deviceUsers.get(j.getString("did")), j.getString("did"), 0))
			for (double[] q : o == j ? new double[0][] : pulses(o))
				known.add(Math.round(q[1] * 500) + ":" + Math.round(q[2] * 500));
		double legal = 0, smooth = 0, calm = 0, familiar = 0, day = 0, moving = 0, fast = 0, metres = 0;
		for (int i = 0; i < p.length; i++) {
			legal += p[i][3] <= LIMIT ? 1 : 0;
			familiar += known.contains(Math.round(p[i][1] * 500) + ":" + Math.round(p[i][2] * 500)) ? 1 : 0;
			long hour = Math.floorMod((long) (p[i][0] + p[i][4] * 60) / 3600, 24);
			day += hour >= 5 && hour < 23 ? 1 : 0;
			moving += p[i][3] > 1 ? 1 : 0;
			fast += p[i][3] >= 13.4 ? 1 : 0;
			if (i > 0) {
				double dt = p[i][0] - p[i - 1][0], a = dt > 0 ? Math.abs(p[i][3] - p[i - 1][3]) / dt : 0;
				smooth += a <= 2 ? 1 : 0;
				calm += a <= 4 ? 1 : 0;
				double dLat = Math.toRadians(p[i][1] - p[i - 1][1]), dLng = Math.toRadians(p[i][2] - p[i - 1][2]);
				double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[i - 1][1])) * Math.cos(Math.toRadians(p[i][1])) * Math.pow(Math.sin(dLng / 2), 2);
				metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
			}
		}
		int n = p.length;
		j.put("end", (long) (p[n - 1][0] * 1000)).put("distance", metres);
		return new JSONObject().put("speeding", legal / n).put("smoothness", smooth / (n - 1)).put("pace", calm / (n - 1))
				.put("familiarity", familiar / n).put("nighttime", day / n).put("roadusage", moving == 0 ? 0 : fast / moving)
				.put("score", (legal / n + smooth / (n - 1) + calm / (n - 1) + familiar / n) / 4);
	}

	/**
	 * Badges won with this journey, once each per device: 10 first scored journey, 3 and 8 over 50
	 * and 100 miles in all, 13 smoothness and 14 score of 90% or more.
	 */
	private JSONArray award(JSONObject j, JSONObject held) throws JSONException {
		List<JSONObject> mine = scored(null, j.getString("did"), 0);
		double metres = 0;
		for (JSONObject o : mine)
			metres += o.getDouble("distance");
		JSONObject s = j.getJSONObject("scores");
		boolean[] met = {true, metres >= 80467, metres >= 160934, s.getDouble("smoothness") >= 0.9, s.getDouble("score") >= 0.9};
		int[] ids = {10, 3, 8, 13, 14};
		JSONArray won = new JSONArray();
		for (int i = 0; i < ids.length; i++) {
			if (met[i] && !held.has(String.valueOf(ids[i]))) {
				held.put(String.valueOf(ids[i]), 1);
				won.put(ids[i]);
			}
		}
		return won;
	}

	/** Formats a pulse's time at its own UTC offset, with the offset as +hh:mm when asked. */
	private static String time(double[] q, String pattern, boolean zone) {
		int offset = (int) q[4];
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(new SimpleTimeZone(offset * 60000, "GMT"));
		return format.format(new Date((long) (q[0] * 1000)))
				+ (zone ? String.format(Locale.US, "%c%02d:%02d", offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60) : "");
	}

	private static String point(double[] q) {
		return String.format(Locale.US, "%.4f,%.4f", q[1], q[2]);
	}

	/** A speeding event "time|type 1|lat|lng|limit|actual" at the top speed of a run over the limit. */
	private static String event(double[] q) {
		return time(q, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS", false) + "|1|" + q[1] + "|" + q[2] + "|" + LIMIT + "|" + q[3];
	}
}
