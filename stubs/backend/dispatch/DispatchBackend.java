/*
 * Stand-in for the dispatch back-end of the com.lannodor.maxhospitals app: the HTTP JSON endpoints
 * under /MobileWebServer/Responder/, the upload script under /UploadFiles/ and the messaging socket.
 * It is NOT the real server: it answers from its own state (a seed JSON file) and from what the app
 * sends, so the app's code can run on this machine. No authentication, no persistence.
 *
 * Socket frames (text, UTF-8). Every frame ends with '#'; fields never contain '#' (it is stripped,
 * as is '~' inside event fields, and line breaks become spaces). Each operator order is written to
 * every connected vehicle socket:
 *   new event:          DRIVEREPCR,<msg id>~<event_id>~<name>~<address>~<phone>~<age>~<emergency_type>~<father>~<hospital>~<gender>~<patient_id>~<basic_id>~<user_name>~<lat>~<lon>~<hosp_lat>~<hosp_lon>~<destination>~<additional>~<call_type>~<doctor_id>~<doctor_number>~<address1>#
 *   clinician advice:   ADVICE,<event_id>,<text>#
 *   hospital rejection: REJECT,<event_id>,<readiness>,<details>#
 *   operator closure:   CLOSED,<event_id>,<details>#
 *   additional details: ADDITIONAL,<event_id>,<details>#
 * (text and details may contain commas: they are the rest of the frame after the fixed fields;
 * empty event fields are sent as the literal "null".)
 * What a vehicle sends is read as '#'-terminated frames, e.g.
 *   MTS,31,<vehicle_imei>,<event_id>,Image,<url>,<details>,<language>,<basic_id>#
 * and kept (without the '#') in frames().
 *
 * Operator call (the stand-in's own): POST /MobileWebServer/Responder/operator/push with
 * {"kind":"event"|"advice"|"reject"|"closed"|"additional"|"readiness","call_sign":..., ...}
 * answers {"Result":"Sent","frame":...} or {"Result":"Failure","reason":...};
 * GET /MobileWebServer/Responder/operator/frames answers {"frames":[...]}.
 */
package dispatch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DispatchBackend {

	static final String BASE = "/MobileWebServer/Responder/";
	static final String UPLOADS = "/UploadFiles/";
	/** reply array key, item name key, item count key for each stock kind */
	static final String[][] STOCK = {
			{ "consumable", "EQUIPMENT", "equipment_id", "available_equipment_count" },
			{ "all_medicine", "MEDICINE", "medicine_id", "alsa_medical_coun" },
			{ "all_iv_fluids", "IVFluids", "fluid_id", "alsa_fluid_coun" },
			{ "hardware", "HARDWARE", "equipment_id", "available_equipment_count" } };
	/** form endpoints: reply key, success text */
	static final String[][] FORMS = {
			{ "initial_assessment", "Result", "Success" }, { "extrication_details", "Result", "Success" },
			{ "secondary_assessment", "Result", "Success" }, { "patient_form_emtremarks", "Result", "Success" },
			{ "consent_form", "Result", "Success" }, { "mdt_vital_info", "result", "Success" },
			{ "update_nabh", "Result", "Success" }, { "casualitynumber", "Result", "Report Updated" },
			{ "UpdateBillPaidStatus", "Result", "Success" }, { "atscenechallenge", "Result", "Success" },
			{ "patient_handover", "Result", "Success" }, { "updatecleaning", "Result", "Success" },
			{ "alert_doctor", "Result", "Success" }, { "update_abandonedStatus", "Result", "Success" },
			{ "patientinfoupdate", "Result", "Success" }, { "ongoingassessment", "Result", "Success" },
			{ "oxygenalert", "Result", "Success" } };

	private final JSONObject seed;
	private final List<JSONObject> vehicles = new ArrayList<>();
	private final Map<String, JSONObject> events = new LinkedHashMap<>(); // by event_id
	private final Map<String, List<JSONObject>> received = new HashMap<>();
	private final List<String> frames = new ArrayList<>();
	private final Set<String> pcrSubmitted = new HashSet<>(); // basic_ids
	private final List<Socket> clients = new ArrayList<>();
	private final File uploadDir;
	private int nextMsg = 501, nextEvent = 24001, nextPatient = 61001, nextBasic = 88001;

	private HttpServer http;
	private ServerSocket socketServer;
	private ExecutorService pool;

	public DispatchBackend(String seedPath) {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8));
			JSONArray v = seed.getJSONArray("vehicles");
			for (int i = 0; i < v.length(); i++) {
				JSONObject o = v.getJSONObject(i);
				if (!o.has("status")) o.put("status", "1");
				if (!o.has("odometer")) o.put("odometer", "0");
				o.put("logins", new JSONObject());
				vehicles.add(o);
			}
			uploadDir = Files.createTempDirectory("dispatch-uploads").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed " + seedPath + ": " + e.getMessage());
		}
	}

	public static void main(String[] args) throws Exception {
		int hp = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int sp = args.length > 1 ? Integer.parseInt(args[1]) : hp + 1;
		DispatchBackend b = new DispatchBackend("stubs/backend/seed.json");
		b.start(hp, sp);
		System.out.println(b.baseUrl());
		System.out.println("messaging socket 127.0.0.1:" + b.socketPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- lifecycle

	public void start(int httpPort, int socketPort) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		socketServer = new ServerSocket(socketPort, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		Thread acceptor = new Thread(this::acceptLoop, "dispatch-socket");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() {
		if (http != null) http.stop(0);
		try {
			if (socketServer != null) socketServer.close();
		} catch (IOException ignored) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
			clients.clear();
		}
		if (pool != null) pool.shutdownNow();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int socketPort() {
		return socketServer.getLocalPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + httpPort() + BASE;
	}

	public String uploadUrl() {
		return "http://127.0.0.1:" + httpPort() + UPLOADS;
	}

	// ---------------------------------------------------------------- accessors for tests

	public synchronized List<JSONObject> received(String endpoint) {
		List<JSONObject> l = received.get(endpoint);
		return l == null ? new ArrayList<JSONObject>() : new ArrayList<>(l);
	}

	public List<String> frames() {
		synchronized (frames) {
			return new ArrayList<>(frames);
		}
	}

	/** How many vehicles are connected to the messaging socket. */
	public int connected() {
		synchronized (clients) {
			return clients.size();
		}
	}

	public File uploaded(String name) {
		File f = new File(uploadDir, name);
		return name != null && !name.contains("/") && f.isFile() ? f : null;
	}

	/** Does what the operator HTTP call does; returns the frame sent ("" for readiness), or null on failure. */
	public String push(JSONObject order) {
		JSONObject r = operatorPush(order);
		return "Sent".equals(r.optString("Result")) ? r.optString("frame") : null;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith(UPLOADS)) {
				String name = path.substring(UPLOADS.length());
				if ("POST".equals(ex.getRequestMethod())) {
					String ct = ex.getRequestHeaders().getFirst("Content-Type");
					send(ex, 200, "text/plain", Multipart.upload(this, ct, body).getBytes(StandardCharsets.ISO_8859_1));
				} else {
					File f = uploaded(name);
					if (f == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.ISO_8859_1));
					else send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			if (!path.startsWith(BASE)) {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			String ep = path.substring(BASE.length());
			JSONObject in;
			// the app's StringEntity sends ISO-8859-1; the operator (curl, tests) sends UTF-8
			String text = new String(body, ep.startsWith("operator/") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1).trim();
			try {
				in = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			} catch (JSONException e) {
				in = new JSONObject();
				in.put("raw", text);
			}
			JSONObject out;
			if (ep.equals("operator/push")) out = operatorPush(in);
			else if (ep.equals("operator/frames")) out = new JSONObject().put("frames", new JSONArray(frames()));
			else out = handle(ep, in);
			if (out == null) {
				send(ex, 404, "application/json", "{\"Result\":\"Unknown endpoint\"}".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			send(ex, 200, "application/json; charset=ISO-8859-1", ascii(out.toString()).getBytes(StandardCharsets.ISO_8859_1));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", ("Error: " + e).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** JSON text with every non-ASCII char as a \\u escape (the app reads the reply as ISO-8859-1). */
	static String ascii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c < 0x7f) sb.append(c);
			else sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- endpoints

	/** One JSON endpoint; null when the endpoint is unknown. */
	synchronized JSONObject handle(String ep, JSONObject in) throws JSONException {
		record(ep, in);
		JSONObject out = new JSONObject();
		JSONObject v, e;
		switch (ep) {
		case "verify_vehicle":
			v = vehicle(in.optString("imei_no"));
			return out.put("result", v == null ? "Invalid" : "Success," + v.getString("vehicle_type") + ","
					+ v.getString("call_sign") + "," + v.getString("sim_no") + "," + v.getString("vehicle_imei"));
		case "mdt_login": {
			JSONObject c = null;
			JSONArray crew = seed.getJSONArray("crew");
			for (int i = 0; i < crew.length(); i++) {
				JSONObject m = crew.getJSONObject(i);
				if (m.getString("name").equals(in.optString("name")) && m.getString("password").equals(in.optString("password"))
						&& m.getString("user_type").equals(in.optString("user_type")))
					c = m;
			}
			if (c == null) return out.put("Login_Status", "Invalid Username or Password");
			v = vehicle(in.optString("imei_no"));
			if (v != null) v.getJSONObject("logins").put(c.getString("user_type"), c.getString("name"));
			return out.put("Login_Status", "Success," + c.getString("id"));
		}
		case "ipconfig": {
			String sock = "127.0.0.1:" + socketPort();
			JSONObject o = new JSONObject().put("primary_ip", sock).put("secondary_ip", sock).put("upload_url", uploadUrl())
					.put("upload_url_local", uploadUrl()).put("webservice_url", baseUrl());
			return out.put("Value", new JSONArray().put(o));
		}
		case "sstatustype": {
			JSONObject m = seed.getJSONObject("master");
			for (Iterator<String> it = m.keys(); it.hasNext();) {
				String k = it.next();
				out.put(k, m.get(k));
			}
			JSONArray h = new JSONArray(), hs = seed.getJSONArray("hospitals");
			for (int i = 0; i < hs.length(); i++) {
				JSONObject x = hs.getJSONObject(i);
				h.put(new JSONObject().put("hid", x.getString("hid")).put("hospital_name", x.getString("hospital_name"))
						.put("hospital_type", x.getString("hospital_type")));
			}
			return out.put("CITY_HOSPITAL", h).put("REASON", seed.getJSONArray("change_reasons"));
		}
		case "statustype":
			return out.put("STATUS_WITH_ID", seed.getJSONArray("status_list"));
		case "driverstatus":
			return out.put("STATUS_WITH_ID", seed.getJSONArray("driver_status_list"));
		case "get_abandonreasons":
			return out.put("Value", values(seed.getJSONArray("abandon_reasons"), "reason"));
		case "accident_type":
			return out.put("Value", values(seed.getJSONArray("accident_types"), "type_name"));
		case "load_vendors":
			return out.put("Value", values(seed.getJSONArray("vendors"), "agency_name"));
		case "indexphoneNumber":
			return out.put("contact_details", seed.getJSONArray("phone_book"));
		case "get_failed_event":
			v = vehicle(in.optString("imei_no"));
			e = events.get(in.optString("event_id").trim());
			if (v == null || e == null || !e.getString("call_sign").equals(v.getString("call_sign")))
				return out.put("Result", "No event found for this id");
			return out.put("Result", eventFrame(e));
		case "update_cfsstatus":
			e = event(in);
			if (e == null) return out.put("Result", "Failure");
			e.put("event_status", in.optString("event_status"));
			e.getJSONArray("status_history").put(in);
			return out.put("Result", "Success");
		case "geteventStatus":
			e = event(in);
			out.put("mission_status", e != null && e.getBoolean("closed") ? "closed" : "open");
			out.put("event_status", e == null ? "" : e.getString("event_status"));
			return e == null ? out.put("Result", "Failure") : out;
		case "check_pcrform_status":
			return out.put("pcr_status", pcrSubmitted.contains(in.optString("basic_id")) ? "Submitted" : "Pending");
		case "get_hospitalReadiness":
			e = byBasic(in.optString("basic_id"));
			return out.put("Result", e == null || !e.has("readiness") ? "Failure" : e.getString("readiness"));
		case "fromupdatehospital": {
			JSONObject h = hospital(in.optString("hospital_id"));
			e = event(in);
			if (h == null || (e == null && vehicle(in.optString("imei_no")) == null)) return out.put("Result", "Failure");
			if (e != null) {
				e.put("hospital", h.getString("hospital_name")).put("hospital_id", h.getString("hid"))
						.put("hosp_lat", h.getString("lat")).put("hosp_lon", h.getString("lon")).put("change_reason", in.optString("reason"));
				e.remove("readiness");
			}
			return out.put("Result", "Success").put("hlat", h.getString("lat")).put("hlon", h.getString("lon"));
		}
		case "get_vios_data": {
			e = event(in);
			return out.put("Value", e == null ? new JSONArray() : e.getJSONArray("vitals"));
		}
		case "vehreadinglogin":
		case "vehreading": {
			v = vehicle(in.optString("imei_no"));
			double odo;
			try {
				odo = Double.parseDouble(in.optString("odometer").trim());
			} catch (NumberFormatException x) {
				odo = -1;
			}
			if (v == null || odo < 0 || odo < Double.parseDouble(v.getString("odometer")))
				return out.put("Vehicle_status", "Failure");
			v.put("odometer", in.optString("odometer").trim());
			v.put("fuel", in.optString("fuel"));
			if (!v.has("readings")) v.put("readings", new JSONArray());
			v.getJSONArray("readings").put(in);
			return out.put("Vehicle_status", "Success");
		}
		case "update_mdt_status":
			v = vehicle(in.optString("imei_no"));
			if (v == null) v = vehicle(in.optString("call_sign"));
			if (v == null) return out.put("result", "Failure");
			v.put("status", in.optString("status"));
			return out.put("result", "Success");
		case "get_vehicle_status":
			v = vehicle(in.optString("call_sign"));
			return v == null ? out.put("Result", "Failure") : out.put("Resource_StatusId", v.getString("status"));
		case "get_other_loggedin_user":
			v = vehicle(in.optString("imei_no"));
			if (v != null && v.getJSONObject("logins").has(in.optString("login_type")))
				return out.put("login_name", v.getJSONObject("logins").getString(in.optString("login_type")));
			return out.put("Result", "Failure");
		case "updatecountequipment": {
			v = vehicle(in.optString("imei_no"));
			JSONObject item = v == null ? null : item(v, in.optString("equipment_type"), in.optString("equipment_type"));
			if (item == null) return out.put("Updatedstatus", "Failure");
			item.put("requested", in.optString("count")).put("requested_by", in.optString("name"));
			return out.put("Updatedstatus", "Report Updated");
		}
		case "update_event_consumables": {
			v = vehicle(in.optString("imei_no"));
			JSONObject item = v == null ? null : item(v, in.optString("inventory_item_id"), in.optString("equipment_name"));
			e = in.has("event_id") ? events.get(in.optString("event_id")) : null;
			int used;
			try {
				used = Integer.parseInt(in.optString("used_count").trim());
			} catch (NumberFormatException x) {
				used = -1;
			}
			if (item == null || used < 0 || (in.has("event_id") && e == null)) return out.put("Updatedstatus", "Failure");
			int left = Math.max(0, Integer.parseInt(item.getString("count")) - used);
			item.put("count", String.valueOf(left));
			if (e != null) e.getJSONArray("consumables").put(new JSONObject().put("id", item.getString("id"))
					.put("name", item.getString("name")).put("used", used).put("user_name", in.optString("user_name")));
			return out.put("Updatedstatus", "Report Updated");
		}
		case "upload_Esign": {
			String p = in.optString("path");
			String name = p.substring(p.lastIndexOf('/') + 1);
			boolean ok = !name.isEmpty() && uploaded(name) != null;
			e = events.get(in.optString("event_id"));
			if (ok && e != null) e.getJSONArray("signatures").put(new JSONObject().put("type", in.optString("type"))
					.put("name", in.optString("name")).put("file", name));
			return out.put("Result", ok ? "Success" : "Failure");
		}
		}
		for (String[] s : STOCK) {
			if (s[0].equals(ep)) {
				v = vehicle(in.optString("imei_no"));
				JSONArray a = new JSONArray();
				JSONArray items = v == null ? new JSONArray() : v.getJSONObject("stock").optJSONArray(s[1]);
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject it = items.getJSONObject(i);
					a.put(new JSONObject().put(s[2], it.getString("name")).put(s[3], it.getString("count")).put("id", it.getString("id")));
				}
				return out.put(s[1], a);
			}
		}
		for (String[] f : FORMS) {
			if (f[0].equals(ep)) return form(ep, in, f[1], f[2]);
		}
		return null;
	}

	/** Stores a form or report; success when the event or the vehicle it names is known. */
	private JSONObject form(String ep, JSONObject in, String key, String ok) throws JSONException {
		JSONObject e = event(in);
		JSONObject v = null;
		for (String k : new String[] { "imei_no", "call_sign", "vehicle_id", "imei" })
			if (v == null && in.has(k)) v = vehicle(in.optString(k));
		if (e == null && v == null) return new JSONObject().put(key, "Failure");
		if (e != null) {
			e.getJSONObject("forms").put(ep, in);
			if (ep.equals("mdt_vital_info")) e.getJSONArray("vitals").put(in);
			if (ep.equals("updatecleaning") || ep.equals("update_abandonedStatus")) e.put("closed", true);
			if (ep.equals("update_abandonedStatus")) e.put("event_status", in.optString("cfs_status"));
			if (ep.equals("updatecleaning") && !in.optString("event_status").isEmpty()) e.put("event_status", in.optString("event_status"));
		}
		if (ep.equals("initial_assessment") && !in.optString("basic_id").isEmpty()) pcrSubmitted.add(in.optString("basic_id"));
		return new JSONObject().put(key, ok);
	}

	private void record(String ep, JSONObject in) {
		List<JSONObject> l = received.get(ep);
		if (l == null) received.put(ep, l = new ArrayList<>());
		l.add(in);
	}

	synchronized void recordUpload(String name, String user, int size) {
		try {
			record("upload_media_test1.php", new JSONObject().put("filename", name == null ? "" : name)
					.put("user", user == null ? "" : user).put("size", size));
		} catch (JSONException ignored) {
		}
	}

	File uploadDir() {
		return uploadDir;
	}

	private static JSONArray values(JSONArray names, String key) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < names.length(); i++) a.put(new JSONObject().put(key, names.getString(i)));
		return a;
	}

	// ---------------------------------------------------------------- state look-ups

	/** vehicle by device id, vehicle_imei or call sign */
	private JSONObject vehicle(String key) {
		if (key == null || key.isEmpty()) return null;
		for (JSONObject v : vehicles)
			if (key.equals(v.optString("device_id")) || key.equals(v.optString("vehicle_imei")) || key.equals(v.optString("call_sign")))
				return v;
		return null;
	}

	/** event named by event_id, else by basic_id */
	private JSONObject event(JSONObject in) {
		JSONObject e = events.get(in.optString("event_id"));
		return e != null ? e : byBasic(in.optString("basic_id"));
	}

	private JSONObject byBasic(String basic) {
		for (JSONObject e : events.values())
			if (!basic.isEmpty() && basic.equals(e.optString("basic_id"))) return e;
		return null;
	}

	private JSONObject hospital(String idOrName) throws JSONException {
		JSONArray hs = seed.getJSONArray("hospitals");
		for (int i = 0; i < hs.length(); i++) {
			JSONObject h = hs.getJSONObject(i);
			if (!idOrName.isEmpty() && (idOrName.equals(h.getString("hid")) || idOrName.equalsIgnoreCase(h.getString("hospital_name"))))
				return h;
		}
		return null;
	}

	/** stock item of the vehicle, of any kind, by server id, else by name */
	private static JSONObject item(JSONObject v, String id, String name) throws JSONException {
		JSONObject byName = null;
		JSONObject stock = v.getJSONObject("stock");
		for (Iterator<String> it = stock.keys(); it.hasNext();) {
			JSONArray a = stock.getJSONArray(it.next());
			for (int i = 0; i < a.length(); i++) {
				JSONObject x = a.getJSONObject(i);
				if (!id.isEmpty() && id.equals(x.getString("id"))) return x;
				if (byName == null && !name.isEmpty() && name.equalsIgnoreCase(x.getString("name").trim())) byName = x;
			}
		}
		return byName;
	}

	// ---------------------------------------------------------------- operator orders

	static final String[] EVENT_FIELDS = { "event_id", "name", "address", "phone", "age", "emergency_type", "father",
			"hospital", "gender", "patient_id", "basic_id", "user_name", "lat", "lon", "hosp_lat", "hosp_lon",
			"destination", "additional", "call_type", "doctor_id", "doctor_number", "address1" };

	private static String eventFrame(JSONObject e) {
		StringBuilder sb = new StringBuilder("DRIVEREPCR,").append(e.optString("msg_id"));
		for (String f : EVENT_FIELDS) sb.append('~').append(e.optString(f));
		return sb.toString();
	}

	/** field value for a frame: no '#', no line breaks (and no '~' when tilde is set) */
	private static String clean(String s, boolean tilde) {
		s = s.replace("#", "").replace("\r", " ").replace("\n", " ");
		return tilde ? s.replace("~", "") : s;
	}

	/** event field from the order: missing or empty gives "null" */
	private static String field(JSONObject o, String k) {
		String s = o.isNull(k) ? "" : clean(o.optString(k), true).trim();
		return s.isEmpty() ? "null" : s;
	}

	JSONObject operatorPush(JSONObject o) {
		try {
			String frame;
			synchronized (this) {
				record("operator/push", o);
				String kind = o.optString("kind");
				JSONObject v = vehicle(o.optString("call_sign"));
				JSONObject e = events.get(o.optString("event_id"));
				if (kind.equals("event")) {
					if (v == null) return fail("unknown vehicle " + o.optString("call_sign"));
					e = new JSONObject();
					e.put("msg_id", String.valueOf(nextMsg++)).put("event_id", String.valueOf(nextEvent++))
							.put("patient_id", String.valueOf(nextPatient++)).put("basic_id", String.valueOf(nextBasic++));
					for (String f : EVENT_FIELDS)
						if (!e.has(f)) e.put(f, field(o, f));
					JSONObject h = hospital(e.getString("hospital"));
					if (h != null) { // a seed hospital (by hid or name): its name, and its position unless given
						e.put("hospital", clean(h.getString("hospital_name"), true));
						if (e.getString("hosp_lat").equals("null") && e.getString("hosp_lon").equals("null"))
							e.put("hosp_lat", h.getString("lat")).put("hosp_lon", h.getString("lon"));
					}
					e.put("call_sign", v.getString("call_sign")).put("event_status", "13").put("closed", false)
							.put("status_history", new JSONArray()).put("vitals", new JSONArray()).put("forms", new JSONObject())
							.put("consumables", new JSONArray()).put("signatures", new JSONArray());
					events.put(e.getString("event_id"), e);
					frame = eventFrame(e);
				} else {
					if (e == null) return fail("unknown event " + o.optString("event_id"));
					if (!o.optString("call_sign").isEmpty() && v == null) return fail("unknown vehicle " + o.optString("call_sign"));
					String id = e.getString("event_id");
					String details = clean(o.optString("details"), false);
					switch (kind) {
					case "advice":
						frame = "ADVICE," + id + "," + clean(o.optString("text"), false);
						break;
					case "reject":
						e.put("readiness", "not ready");
						frame = "REJECT," + id + "," + clean(o.optString("readiness", "not ready"), false).replace(",", " ") + "," + details;
						break;
					case "closed":
						e.put("closed", true);
						frame = "CLOSED," + id + "," + details;
						break;
					case "additional":
						e.put("additional", clean(details, true).isEmpty() ? "null" : clean(details, true));
						frame = "ADDITIONAL," + id + "," + details;
						break;
					case "readiness":
						String r = o.optString("readiness");
						if (!r.equals("ready") && !r.equals("not ready")) return fail("readiness must be ready or not ready");
						e.put("readiness", r);
						return new JSONObject().put("Result", "Sent").put("frame", "");
					default:
						return fail("unknown kind " + kind);
					}
				}
			}
			int n = broadcast(frame + "#");
			return new JSONObject().put("Result", "Sent").put("frame", frame + "#").put("sockets", n);
		} catch (JSONException x) {
			return fail(x.getMessage());
		}
	}

	private static JSONObject fail(String reason) {
		try {
			return new JSONObject().put("Result", "Failure").put("reason", reason);
		} catch (JSONException x) {
			return new JSONObject();
		}
	}

	// ---------------------------------------------------------------- messaging socket

	private void acceptLoop() {
		while (!socketServer.isClosed()) {
			try {
				final Socket s = socketServer.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(() -> readFrames(s), "dispatch-vehicle");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void readFrames(Socket s) {
		try {
			InputStream in = s.getInputStream();
			ByteArrayOutputStream cur = new ByteArrayOutputStream();
			for (int c; (c = in.read()) >= 0;) {
				if (c != '#') {
					cur.write(c);
					continue;
				}
				String f = new String(cur.toByteArray(), StandardCharsets.UTF_8).trim();
				cur.reset();
				if (f.isEmpty()) continue;
				synchronized (frames) {
					frames.add(f);
				}
			}
		} catch (IOException ignored) {
		} finally {
			synchronized (clients) {
				clients.remove(s);
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** writes the frame to every connected vehicle socket; returns how many got it */
	private int broadcast(String frame) {
		byte[] b = frame.getBytes(StandardCharsets.UTF_8);
		int n = 0;
		List<Socket> all;
		synchronized (clients) {
			all = new ArrayList<>(clients);
		}
		for (Socket s : all) {
			try {
				synchronized (s) {
					OutputStream os = s.getOutputStream();
					os.write(b);
					os.flush();
				}
				n++;
			} catch (IOException e) {
				synchronized (clients) {
					clients.remove(s);
				}
			}
		}
		return n;
	}
}
