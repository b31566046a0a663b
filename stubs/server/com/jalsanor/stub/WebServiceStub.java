/*
 * Stand-in for the app's remote web service, which cannot be reached here. A small HTTP server on
 * loopback (JDK com.sun.net.httpserver) that speaks the contract the proxies in
 * com.torvovik.jalsanor.webserviceproxy expect: GET parameters in the query, POST parameters as
 * a JSON body (common ones and "sign" also in the query), FILE as a raw body; every answer is
 * {"code","msg","data"} in UTF-8 JSON, data keyed by the Java field names of the app's models.
 * It keeps its data in memory and computes every answer from it. Used by the tests and by the
 * README's start command, never by the app itself.
 *
 * Operations so far: /config (the URL of every operation, pointing back here), /system/version
 * and the APK download, patient_login, patient_register, patient_can_register,
 * patient_password_reset (issues a verification code), patient_password_set_verifycode,
 * dict_list, /user/patient/time_zone, patient_modify; patient_message, patient_invite_agree,
 * patient_opinion, patient_activity, patient_activity_add, patient_gprs_list, patient_bind_gprs,
 * patient_cancel_gprs; patient_face (the picture is then served at its face_url),
 * patient_password_set, patient_wallet, file_start / file_append / file_end (a chunked upload,
 * resumable at any offset up to what was received), file_upload, record_add (the file is then
 * served at the record's file_url; the record's analysis is computed from the file's samples:
 * the beats found in them, the heart rate and RR intervals, the rhythm and the stop light by a
 * stated rule; the waves are not delineated, so PR, QRS, QT, QTc and TPoff are left out),
 * record_get (the caller's records, newest first, paged), a record's report PDF made from its
 * analysis (at its file_report), /record/statistics (the measures of the caller's records of a
 * type as time series, newest first), patient_statistics_type1/3/5 (the records of the type
 * summed up per day with the SDNN and RMSSD of their RR intervals);
 * consultation: organization_type (organisations with their service for a device type, by
 * keyword), patient_collect, patient_collect_list, service_package, service_package_buy,
 * service_order, patient_service_list, consultation_apply, patient_consultation (the report of
 * an answered one is served at its report_url), patient_comment_add, /consultation/patient/post;
 * wallet: patient_wallet_verify, patient_wallet_active, patient_wallet (the balance),
 * patient_wallet_password, patient_wallet_history (by last id, or by page for the newer bill). Buying and applying are paid from the wallet
 * here, checked against the payment password. Newer screens: system_version2 (the version check
 * by version code), patient_bindorg / patient_unbind (the organisation of a scanned QR code),
 * patient_message_new (how many messages came after a time), report_details (the introduction to
 * a record's report: its measures and findings), /system/log (texts sent to the server's log, e.g. the
 * settings' feedback), organization_detail (one organisation). Any other operation answers 100002.
 *
 * Result codes: 0 ok; 100000 server error; 100001 not logged in or bad sign; 100002 unknown
 * operation; 100003 missing parameter; 200001 no such account; 200002 wrong password;
 * 200003 account already exists; 200005 wrong verification code; 200031 no such invitation;
 * 200032 invitation already answered; 200033 wrong activation code; 200034 device already bound;
 * 200035 device not bound to this account; 200041 no such file (or not the caller's, or already
 * finished); 200042 offset beyond the bytes received; 200043 not a picture; 200024 no wallet;
 * 200025 wrong payment password; 200026 not enough balance; 200028 wallet already activated;
 * 200044 no such record; 200051 no such organisation; 200052 already collected; 200053 the
 * organisation has no service for the record's device type; 200054 no such package; 200055 no
 * such consultation; 200056 consultation not answered yet; 200057 already rated; 200036 not
 * bound to an organisation.
 */
package com.jalsanor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class WebServiceStub {

	/** The operations /config hands out; each one's URL is the base URL + "/" + its name. */
	private static final String[] OPERATIONS = { "patient_login", "patient_register", "patient_face",
			"patient_can_register", "file_upload", "file_start", "file_append", "file_end", "file_info",
			"record_add", "record_get", "patient_modify", "organization_type", "patient_wallet_active",
			"patient_wallet_verify", "consultation_apply", "service_package", "service_order",
			"patient_collect_list", "patient_collect", "patient_collect_delete", "patient_wallet",
			"service_package_buy", "patient_notify_url", "patient_pay_order", "patient_statistics_type1",
			"patient_statistics_type3", "patient_statistics_type5", "patient_opinion", "patient_activity",
			"patient_consultation", "patient_invite_agree", "patient_message", "patient_message_new",
			"dict_list", "patient_gprs_list", "patient_bind_gprs", "patient_cancel_gprs",
			"patient_wallet_history", "patient_activity_add", "patient_comment_add", "patient_password_set",
			"patient_password_reset", "patient_password_set_verifycode", "patient_service_list",
			"patient_wallet_password", "system_version2", "patient_bindorg", "patient_unbind", "report_details",
			"organization_detail" };

	/** Fields of patient_modify that are stored as numbers. */
	private static final String[] NUMBER_FIELDS = { "sex", "birthday", "language_id" };
	private static final String[] TEXT_FIELDS = { "first_name", "second_name", "email" };

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final HttpServer server;
	private final ExecutorService executor;
	private final String baseUrl;
	private final AtomicInteger requests = new AtomicInteger();
	private final SecureRandom random = new SecureRandom();

	// The stored data: users by account key (profile as the app's UserModel plus stored fields),
	// their password MD5s and session tokens by id, issued verification codes by account key,
	// published app versions, dictionaries by code.
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> usersById = new HashMap<>();
	private final Map<Long, String> passwords = new HashMap<>();
	private final Map<Long, String> tokens = new HashMap<>();
	private final Map<String, String> verifyCodes = new HashMap<>();
	private final Map<String, byte[]> apks = new HashMap<>();
	private final Map<String, Map<String, Object>> versions = new LinkedHashMap<>();
	private final Map<Integer, List<String>> dictionaries = new HashMap<>();
	private long nextUserId = 10001;

	private WebServiceStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web-service-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts a stand-in with no data on an ephemeral loopback port. */
	public static WebServiceStub start() throws IOException {
		WebServiceStub stub = new WebServiceStub();
		stub.server.start();
		return stub;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Number of requests answered so far. */
	public int requestCount() {
		return requests.get();
	}

	// ------------------------------------------------------------- seeding and reading the data

	/** Registers an account as patient_register does; returns its user id. */
	public synchronized long addAccount(String accountKey, String password) {
		return createUser(accountKey, md5(password));
	}

	/** Publishes a newer app version with its APK; the version check offers the newest one. */
	public synchronized void publishVersion(String versionNo, String info, byte[] apk) {
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("id", (long) versions.size() + 1);
		v.put("app_id", "10002");
		v.put("created", (int) (System.currentTimeMillis() / 1000));
		v.put("version_no", versionNo);
		v.put("info", info);
		v.put("file_url", baseUrl + "/apk/jalsanor" + versionNo + ".apk");
		versions.put(versionNo, v);
		apks.put("jalsanor" + versionNo + ".apk", apk);
	}

	/** Adds entries to the dictionary with the given code (2000: phone models). */
	public synchronized void addDictionaryEntries(int code, String... names) {
		dictionaries.computeIfAbsent(code, c -> new ArrayList<>()).addAll(List.of(names));
	}

	/** The verification code last sent to the account (what the user reads from SMS or e-mail). */
	public synchronized String sentVerifyCode(String accountKey) {
		return verifyCodes.get(accountKey);
	}

	/** A copy of what is stored for the account (profile fields, "token"), or null. */
	public synchronized Map<String, Object> account(String accountKey) {
		Map<String, Object> user = users.get(accountKey);
		if (user == null) {
			return null;
		}
		Map<String, Object> copy = new LinkedHashMap<>(user);
		copy.put("token", tokens.get((Long) user.get("id")));
		return copy;
	}

	// ------------------------------------------------------------------------------ transport

	private void handle(HttpExchange ex) throws IOException {
		requests.incrementAndGet();
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/apk/")) {
				byte[] apk;
				synchronized (this) {
					apk = apks.get(path.substring(5));
				}
				if (apk != null) {
					ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
					send(ex, 200, apk);
				} else {
					answer(ex, 404, fail(100002, "no such file"));
				}
				return;
			}
			if (path.startsWith("/report/")) {
				byte[] pdf;
				synchronized (this) {
					pdf = report(path.substring(8));
				}
				if (pdf != null) {
					ex.getResponseHeaders().set("Content-Type", "application/pdf");
					send(ex, 200, pdf);
				} else {
					answer(ex, 404, fail(100002, "no such report"));
				}
				return;
			}
			if (path.startsWith("/face/") || path.startsWith("/file/")) {
				byte[] stored;
				synchronized (this) {
					stored = stored(path);
				}
				if (stored != null) {
					send(ex, 200, stored);
				} else {
					answer(ex, 404, fail(100002, "no such file"));
				}
				return;
			}
			Map<String, String> p = parameters(ex);
			// What is left of the body: the raw bytes of a FILE call (a JSON body is read already).
			byte[] body = ex.getRequestBody().readAllBytes();
			Object[] result;
			synchronized (this) {
				fileBody = body;
				result = dispatch(path, p);
			}
			answer(ex, (int) result[0] == 100002 ? 404 : 200, result);
		} catch (Exception e) {
			answer(ex, 500, fail(100000, e.toString()));
		}
	}

	/**
	 * Query parameters (not URL-encoded by the client, so '+' stays '+'); for a JSON POST the body
	 * holds all parameters and only "sign" is taken from the query.
	 */
	private static Map<String, String> parameters(HttpExchange ex) throws IOException {
		Map<String, String> query = new TreeMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
				}
			}
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (!"POST".equals(ex.getRequestMethod()) || type == null || !type.startsWith("application/json")) {
			return query;
		}
		Map<String, String> p = new TreeMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		StringBuilder whole = new StringBuilder();
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
			if (!e.getValue().isJsonNull()) {
				p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
				if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()
						&& e.getValue().getAsString().matches("-?[0-9]+")) {
					whole.append(whole.length() > 0 ? "," : "").append(e.getKey());
				}
			}
		}
		if (whole.length() > 0) {
			p.put(WHOLE_NUMBERS, whole.toString());
		}
		if (query.containsKey("sign")) {
			p.put("sign", query.get("sign"));
		}
		return p;
	}

	private static void answer(HttpExchange ex, int status, Object[] result) throws IOException {
		Map<String, Object> envelope = new LinkedHashMap<>();
		envelope.put("code", result[0]);
		envelope.put("msg", result[1]);
		envelope.put("data", result[2]);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, status, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object[] ok(String msg, Object data) {
		return new Object[] { 0, msg, data };
	}

	private static Object[] fail(int code, String msg) {
		return new Object[] { code, msg, null };
	}

	/** Parameter naming the keys of whole numbers in a JSON body (not signed). */
	private static final String WHOLE_NUMBERS = "\u0000whole";

	/**
	 * The user a logged-in call comes from: user_id must name a user with a session token, and
	 * sign must be the MD5 of the values of all other parameters in key order followed by that
	 * token. Null when it does not hold.
	 */
	private Map<String, Object> caller(Map<String, String> p) {
		Map<String, Object> user;
		String token;
		try {
			long id = Long.parseLong(p.get("user_id"));
			user = usersById.get(id);
			token = tokens.get(id);
		} catch (NumberFormatException e) {
			return null;
		}
		if (user == null || token == null) {
			return null;
		}
		// A whole number in a JSON body may have been a float in the app, signed as "4.0": each
		// such value is tried both ways.
		List<String> whole = p.containsKey(WHOLE_NUMBERS) ? List.of(p.get(WHOLE_NUMBERS).split(",")) : List.of();
		for (int floats = 0; floats < 1 << whole.size(); floats++) {
			StringBuilder signed = new StringBuilder();
			for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
				int i = whole.indexOf(e.getKey());
				if (!e.getKey().equals("sign") && !e.getKey().equals(WHOLE_NUMBERS)) {
					signed.append(e.getValue()).append(i >= 0 && (floats >> i & 1) == 1 ? ".0" : "");
				}
			}
			if (md5(signed.append(token).toString()).equals(p.get("sign"))) {
				return user;
			}
		}
		return null;
	}

	// ----------------------------------------------------------------------------- operations

	private Object[] dispatch(String path, Map<String, String> p) {
		switch (path) {
		case "/config":
			Map<String, String> urls = new LinkedHashMap<>();
			for (String op : OPERATIONS) {
				urls.put(op, baseUrl + "/" + op);
			}
			return ok("ok", urls);
		case "/system/version":
			return version(p.get("version_no"));
		case "/patient_login":
			return login(p.get("login_key"), p.get("password"));
		case "/patient_register":
			return register(p.get("account_key"), p.get("password"));
		case "/patient_can_register":
			if (isEmpty(p.get("account_key"))) {
				return fail(100003, "account_key is missing");
			}
			return users.containsKey(p.get("account_key")) ? fail(200003, "account already exists")
					: ok("account can be registered", null);
		case "/patient_password_reset":
			return sendVerifyCode(p.get("account_key"));
		case "/patient_password_set_verifycode":
			return resetPassword(p.get("account_key"), p.get("password"), p.get("verifycode"));
		case "/dict_list":
			List<Map<String, Object>> dict = new ArrayList<>();
			for (String name : dictionaries.getOrDefault(parseInt(p.get("code")), List.of())) {
				dict.add(Map.of("name", name));
			}
			return ok("ok", Map.of("dict", dict));
		case "/user/patient/time_zone":
		case "/patient_modify":
			Map<String, Object> user = caller(p);
			if (user == null) {
				return fail(100001, "not logged in");
			}
			return path.equals("/patient_modify") ? modify(user, p) : timeZone(user, p.get("time_zone"));
		case "/patient_message": return page(messages, "messages", p);
		case "/patient_invite_agree": return answerInvitation(p);
		case "/patient_opinion": return page(opinions, "opinion", p);
		case "/patient_activity": return page(activities, "activities", p);
		case "/patient_activity_add": return addActivity(p);
		case "/patient_gprs_list": case "/patient_bind_gprs": case "/patient_cancel_gprs": return gprs(path, p);
		case "/patient_face": return face(p);
		case "/patient_password_set": return setPassword(p);
		case "/patient_wallet": return walletBalance(p);
		case "/file_start": return fileStart(p);
		case "/file_append": return fileAppend(p);
		case "/file_end": return fileEnd(p);
		case "/file_upload": return fileUpload(p);
		case "/record_add": return recordAdd(p);
		case "/record_get": return recordGet(p);
		case "/organization_type": case "/patient_collect_list": return organizations(path, p);
		case "/patient_collect": return collect(p);
		case "/service_package": return packages(p);
		case "/service_package_buy": return buyPackage(p);
		case "/service_order": return orders(p);
		case "/patient_service_list": return patientServices(p);
		case "/consultation_apply": return applyConsultation(p);
		case "/patient_consultation": return consultationList(p);
		case "/patient_comment_add": return comment(p);
		case "/consultation/patient/post": return postConsultation(p);
		case "/patient_wallet_verify": return walletToken(p);
		case "/patient_wallet_active": return activateWallet(p);
		case "/patient_wallet_password": return walletPassword(p);
		case "/patient_wallet_history": return walletHistory(p);
		case "/record/statistics": return recordStatistics(p);
		case "/patient_statistics_type1": case "/patient_statistics_type3": case "/patient_statistics_type5":
			return statistic(p, path.charAt(path.length() - 1) - '0');
		case "/system_version2": return versionByCode(p);
		case "/patient_bindorg": case "/patient_unbind": return bindOrganization(path, p);
		case "/patient_message_new": return newMessages(p);
		case "/report_details": return reportDetails(p);
		case "/system/log": return log(p);
		case "/organization_detail": return organizationDetail(p);
		default:
			return fail(100002, "unknown operation " + path);
		}
	}

	private Object[] version(String current) {
		Map<String, Object> newest = null;
		for (Map<String, Object> v : versions.values()) {
			if (compareVersions((String) v.get("version_no"), newest == null ? current : (String) newest.get("version_no")) > 0) {
				newest = v;
			}
		}
		return newest == null ? ok("already the newest version", null) : ok("new version", newest);
	}

	private Object[] login(String key, String passwordMd5) {
		Map<String, Object> user = key == null ? null : users.get(key);
		if (user == null) {
			return fail(200001, "account does not exist");
		}
		long id = (Long) user.get("id");
		if (passwordMd5 == null || !passwordMd5.equalsIgnoreCase(passwords.get(id))) {
			return fail(200002, "wrong password");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(id, token);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("token", token);
		result.put("user", new LinkedHashMap<>(user));
		return ok("login ok", result);
	}

	private Object[] register(String key, String password) {
		if (isEmpty(key) || isEmpty(password)) {
			return fail(100003, "account_key and password are needed");
		}
		if (users.containsKey(key)) {
			return fail(200003, "account already exists");
		}
		return ok("registered", Map.of("id", createUser(key, md5(password))));
	}

	private long createUser(String key, String passwordMd5) {
		long id = nextUserId++;
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("id", id);
		user.put("first_name", "");
		user.put("second_name", "");
		user.put("sex", 0);
		user.put("birthday", 0);
		user.put("bind_type", 0);
		// No picture uploaded yet: "?0" marks the default avatar.
		user.put("face_url", baseUrl + "/face/" + id + "?0");
		user.put(key.contains("@") ? "email" : "mobile", key);
		user.put("created", (int) (System.currentTimeMillis() / 1000));
		users.put(key, user);
		usersById.put(id, user);
		passwords.put(id, passwordMd5);
		return id;
	}

	private Object[] sendVerifyCode(String key) {
		if (isEmpty(key)) {
			return fail(100003, "account_key is missing");
		}
		if (!users.containsKey(key)) {
			return fail(200001, "account does not exist");
		}
		verifyCodes.put(key, String.format("%06d", random.nextInt(1000000)));
		return ok("verification code sent", null);
	}

	private Object[] resetPassword(String key, String password, String code) {
		Map<String, Object> user = key == null ? null : users.get(key);
		if (user == null) {
			return fail(200001, "account does not exist");
		}
		if (isEmpty(password)) {
			return fail(100003, "password is missing");
		}
		if (code == null || !code.equals(verifyCodes.get(key))) {
			return fail(200005, "wrong verification code");
		}
		verifyCodes.remove(key);
		passwords.put((Long) user.get("id"), md5(password));
		return ok("password changed", null);
	}

	private Object[] timeZone(Map<String, Object> user, String zone) {
		if (isEmpty(zone)) {
			return fail(100003, "time_zone is missing");
		}
		user.put("time_zone", parseInt(zone));
		return ok("ok", null);
	}

	private Object[] modify(Map<String, Object> user, Map<String, String> p) {
		for (String f : NUMBER_FIELDS) {
			if (p.containsKey(f)) {
				user.put(f, parseInt(p.get(f)));
			}
		}
		for (String f : TEXT_FIELDS) {
			if (p.containsKey(f)) {
				user.put(f, p.get(f));
			}
		}
		return ok("modified", null);
	}

	// -------------------------------------------------------------------------------- helpers

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static int parseInt(String s) {
		try {
			return s == null ? 0 : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Compares dotted version numbers part by part, numerically where both parts are numbers. */
	static int compareVersions(String a, String b) {
		if (b == null) {
			return 1;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String s = i < x.length ? x[i] : "0", t = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Integer.compare(Integer.parseInt(s), Integer.parseInt(t));
			} catch (NumberFormatException e) {
				c = s.compareTo(t);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits, as the app computes it. */
	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------- home: messages, opinions, activities, 3G/GPRS devices

	// Per user id: messages (id, type 0-9, content = template key, from_name, created, iDeal and,
	// once answered, agree), doctors' opinions (id, doctor{first_name, second_name}, content,
	// created), the activity diary (id, start_time, detail, created); bound device IMEIs, newest
	// first. Devices by activation code. Ids count up across all lists.
	private final Map<Long, List<Map<String, Object>>> messages = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> opinions = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> activities = new HashMap<>();
	private final Map<Long, List<String>> boundDevices = new HashMap<>();
	private final Map<String, String> devices = new HashMap<>();
	private long nextItemId = 1;

	/** Sends the account a message (type 3 an invitation to answer); returns its id. */
	public synchronized long addMessage(String accountKey, int type, String templateKey, String fromName) {
		Map<String, Object> m = item(messages, users.get(accountKey).get("id"));
		m.put("type", type);
		m.put("content", templateKey);
		m.put("from_name", fromName);
		m.put("iDeal", 0);
		return (Long) m.get("id");
	}

	/** A copy of the account's message with that id, or null. */
	public synchronized Map<String, Object> message(String accountKey, long id) {
		for (Map<String, Object> m : messages.getOrDefault(users.get(accountKey).get("id"), List.of())) {
			if ((Long) m.get("id") == id) {
				return new LinkedHashMap<>(m);
			}
		}
		return null;
	}

	/** A doctor's opinion on the account's health. */
	public synchronized void addOpinion(String accountKey, String doctorFirstName, String doctorSecondName, String content) {
		Map<String, Object> o = item(opinions, users.get(accountKey).get("id"));
		o.put("doctor", Map.of("first_name", doctorFirstName, "second_name", doctorSecondName));
		o.put("content", content);
	}

	/** Copies of the account's diary entries, oldest first. */
	public synchronized List<Map<String, Object>> activities(String accountKey) {
		List<Map<String, Object>> copy = new ArrayList<>();
		for (Map<String, Object> a : activities.getOrDefault(users.get(accountKey).get("id"), List.of())) {
			copy.add(new LinkedHashMap<>(a));
		}
		return copy;
	}

	/** A 3G/GPRS recorder that an account can bind with its activation code. */
	public synchronized void addGprsDevice(String activationCode, String imei) {
		devices.put(activationCode, imei);
	}

	/** IMEIs of the devices bound to the account, newest first. */
	public synchronized List<String> boundDevices(String accountKey) {
		return new ArrayList<>(boundDevices.getOrDefault(users.get(accountKey).get("id"), List.of()));
	}

	private Map<String, Object> item(Map<Long, List<Map<String, Object>>> lists, Object userId) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("id", nextItemId++);
		item.put("created", (int) (System.currentTimeMillis() / 1000));
		lists.computeIfAbsent((Long) userId, k -> new ArrayList<>()).add(item);
		return item;
	}

	/**
	 * patient_message / patient_opinion / patient_activity: the caller's list, newest first, up to
	 * "size"; with an "id" other than 0 only the entries older than that id (the next page); with a
	 * "type" (messages) or "style" (opinions, activities) other than 0 only the entries of that type
	 * (the app sends 0: all of them).
	 */
	private Object[] page(Map<Long, List<Map<String, Object>>> lists, String key, Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		int before = parseInt(p.get("id")), size = p.containsKey("size") ? parseInt(p.get("size")) : 10;
		int type = parseInt(p.containsKey("type") ? p.get("type") : p.get("style"));
		List<Map<String, Object>> page = new ArrayList<>();
		List<Map<String, Object>> all = lists.getOrDefault(user.get("id"), List.of());
		for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
			if ((before == 0 || (Long) all.get(i).get("id") < before)
					&& (type == 0 || Integer.valueOf(type).equals(all.get(i).get("type")))) {
				page.add(all.get(i));
			}
		}
		return ok("ok", Map.of(key, page));
	}

	/** patient_invite_agree: answers an invitation (agree 1 yes, 0 no); it is then dealt with. */
	private Object[] answerInvitation(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (isEmpty(p.get("agree")) || isEmpty(p.get("mid"))) {
			return fail(100003, "agree and mid are needed");
		}
		for (Map<String, Object> m : messages.getOrDefault(user.get("id"), List.of())) {
			if ((Long) m.get("id") == Long.parseLong(p.get("mid")) && (Integer) m.get("type") == 3) {
				if ((Integer) m.get("iDeal") == 1) {
					return fail(200032, "invitation already answered");
				}
				m.put("iDeal", 1);
				m.put("agree", parseInt(p.get("agree")));
				return ok("answered", null);
			}
		}
		return fail(200031, "no such invitation");
	}

	/** patient_activity_add: a diary entry at start_time (epoch s) with the text "content". */
	private Object[] addActivity(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (parseInt(p.get("start_time")) <= 0 || isEmpty(p.get("content"))) {
			return fail(100003, "start_time and content are needed");
		}
		Map<String, Object> a = item(activities, user.get("id"));
		a.put("start_time", parseInt(p.get("start_time")));
		a.put("detail", p.get("content"));
		return ok("activity added", null);
	}

	/**
	 * patient_gprs_list, patient_bind_gprs (by activation "code", or by "ime" of a known device),
	 * patient_cancel_gprs ("ime"). Each answers the caller's bound devices as "list" of {ime},
	 * newest first.
	 */
	private Object[] gprs(String path, Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		List<String> bound = boundDevices.computeIfAbsent((Long) user.get("id"), k -> new ArrayList<>());
		String msg = "ok";
		if (path.equals("/patient_bind_gprs")) {
			String ime = p.containsKey("code") ? devices.get(p.get("code"))
					: devices.containsValue(p.get("ime")) ? p.get("ime") : null;
			if (ime == null) {
				return fail(200033, "wrong activation code");
			}
			for (Map.Entry<Long, List<String>> e : boundDevices.entrySet()) {
				if (e.getValue().contains(ime)) {
					return fail(200034, e.getKey().equals(user.get("id")) ? "device already bound"
							: "device bound to another account");
				}
			}
			bound.add(0, ime);
			msg = "device bound";
		} else if (path.equals("/patient_cancel_gprs")) {
			if (!bound.remove(p.get("ime"))) {
				return fail(200035, "device not bound to this account");
			}
			msg = "device unbound";
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (String ime : bound) {
			list.add(Map.of("ime", ime));
		}
		return ok(msg, Map.of("list", list));
	}

	// ------------------------ profile picture, password, wallet, record upload (chunked or whole)

	// Per user id: the profile picture and how often it was replaced; the records, oldest first.
	// Files being uploaded by file_id, finished ones by file_no. fileBody is the raw body of the
	// FILE call being dispatched.
	private final Map<Long, byte[]> faces = new HashMap<>();
	private final Map<Long, Integer> faceVersions = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
	private final Map<String, StoredFile> files = new HashMap<>();
	private final Map<String, StoredFile> finishedFiles = new HashMap<>();
	private byte[] fileBody;
	private long nextFileId = 1, nextRecordId = 1;
	// Per record id: the RR intervals (ms) of the beats found in its file when it was stored.
	private final Map<Object, double[]> beatIntervals = new HashMap<>();

	/** A file a user uploads: the bytes received so far; file_no once it is finished. */
	private static class StoredFile {
		final long owner;
		byte[] data = new byte[0];
		String fileNo;

		StoredFile(long owner) {
			this.owner = owner;
		}
	}

	/** The account's profile picture as uploaded, or null. */
	public synchronized byte[] face(String accountKey) {
		return faces.get((Long) users.get(accountKey).get("id"));
	}

	/** Copies of the account's records (with "file_no"), oldest first. */
	public synchronized List<Map<String, Object>> records(String accountKey) {
		List<Map<String, Object>> copy = new ArrayList<>();
		for (Map<String, Object> r : records.getOrDefault(users.get(accountKey).get("id"), List.of())) {
			copy.add(new LinkedHashMap<>(r));
		}
		return copy;
	}

	/** The content of a finished upload, or null. */
	public synchronized byte[] file(String fileNo) {
		StoredFile f = finishedFiles.get(fileNo);
		return f == null ? null : f.data;
	}

	/** GET /face/<user id> (any query) and /file/<file_no>: what was uploaded, or null. */
	private byte[] stored(String path) {
		if (path.startsWith("/face/")) {
			try {
				return faces.get(Long.parseLong(path.substring(6)));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return file(path.substring(6));
	}

	/**
	 * patient_face: the raw body is the new picture (any format the JDK can read); the user's
	 * face_url then points at it, with a query that changes on each upload.
	 */
	private Object[] face(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		try {
			if (fileBody.length == 0 || ImageIO.read(new ByteArrayInputStream(fileBody)) == null) {
				return fail(200043, "not a picture");
			}
		} catch (IOException e) {
			return fail(200043, "not a picture");
		}
		long id = (Long) user.get("id");
		faces.put(id, fileBody);
		int version = faceVersions.merge(id, 1, Integer::sum);
		user.put("face_url", baseUrl + "/face/" + id + "?" + version);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("face_url", user.get("face_url"));
		result.put("face_thumb", user.get("face_url"));
		return ok("picture saved", result);
	}

	/** patient_password_set: the new login password (plain); the session stays valid. */
	private Object[] setPassword(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (isEmpty(p.get("password"))) {
			return fail(100003, "password is missing");
		}
		passwords.put((Long) user.get("id"), md5(p.get("password")));
		return ok("password changed", null);
	}

	/** file_start: a new empty file of the caller's. */
	private Object[] fileStart(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		String fileId = "F" + nextFileId++;
		files.put(fileId, new StoredFile((Long) user.get("id")));
		return ok("ok", Map.of("file_id", fileId));
	}

	/**
	 * file_append: writes the body at "offset", which may be anywhere up to the bytes received
	 * (a client resuming after a lost answer sends a chunk again); what lay beyond it is dropped.
	 */
	private Object[] fileAppend(Map<String, String> p) {
		StoredFile f = openFile(p);
		if (f == null) {
			return fail(caller(p) == null ? 100001 : 200041, "no such file");
		}
		long offset;
		try {
			offset = Long.parseLong(p.get("offset"));
		} catch (NumberFormatException e) {
			return fail(100003, "offset is missing");
		}
		if (offset < 0 || offset > f.data.length) {
			return fail(200042, "offset beyond the " + f.data.length + " bytes received");
		}
		byte[] data = Arrays.copyOf(f.data, (int) offset + fileBody.length);
		System.arraycopy(fileBody, 0, data, (int) offset, fileBody.length);
		f.data = data;
		return ok("ok", Map.of("file_id", p.get("file_id"), "file_size", data.length));
	}

	/** file_end: the file is complete; it gets its file_no, which record_add takes. */
	private Object[] fileEnd(Map<String, String> p) {
		StoredFile f = openFile(p);
		if (f == null) {
			return fail(caller(p) == null ? 100001 : 200041, "no such file");
		}
		files.remove(p.get("file_id"));
		return ok("ok", finish(f));
	}

	/** file_upload: the whole file in the body at once. */
	private Object[] fileUpload(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		StoredFile f = new StoredFile((Long) user.get("id"));
		f.data = fileBody;
		return ok("ok", finish(f));
	}

	/** The caller's unfinished file named by "file_id", or null. */
	private StoredFile openFile(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		StoredFile f = p.get("file_id") == null ? null : files.get(p.get("file_id"));
		return user == null || f == null || f.owner != (Long) user.get("id") ? null : f;
	}

	private Map<String, Object> finish(StoredFile f) {
		f.fileNo = "N" + UUID.randomUUID().toString().replace("-", "");
		finishedFiles.put(f.fileNo, f);
		return Map.of("file_no", f.fileNo, "file_size", f.data.length);
	}

	/**
	 * record_add: a record of the caller's finished file "file_no", with its device "type",
	 * "test_time" (epoch s), "condition" and optional "patient" (JSON text). The analysis of its
	 * samples (intervals) goes in "ext", a JSON text as the app reads it: the heart rate from the
	 * mean RR interval; the rhythm regular when every RR interval is within 15 % of their mean; the
	 * stop light (as the app shows it: 0 green, 1 red, 2 yellow, 3 grey) green for a regular rhythm
	 * at 60-100/min, red below 40 or above 150/min, else yellow, grey when no beats are found; the
	 * average beat at 1000 Hz (so every reader's 1000/hz is 1) with the mean RR in ms, also as the
	 * flat "RR". The measures that
	 * need a delineation of the waves (PR, QRS, QT, QTc, TPoff) are left out: the average beat has
	 * no wave offsets, and the flat ones the older server list reads as text have no value. Its
	 * report PDF is served at "file_report".
	 */
	private Object[] recordAdd(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		StoredFile f = p.get("file_no") == null ? null : finishedFiles.get(p.get("file_no"));
		if (f == null || f.owner != (Long) user.get("id")) {
			return fail(200041, "no such file");
		}
		return ok("record added", storeRecord(user, f, p));
	}

	/** Stores the record of the user's finished file as record_add does; returns a copy of it. */
	private Map<String, Object> storeRecord(Map<String, Object> user, StoredFile f, Map<String, String> p) {
		int type = parseInt(p.get("type"));
		int[] rr = intervals(type == 3 ? Arrays.copyOf(f.data, f.data.length / 6) : f.data, type);
		double mean = rr == null ? 0 : Arrays.stream(rr).average().orElse(0);
		int hr = mean == 0 ? 0 : (int) Math.round(60 * hz(type) / mean);
		boolean regular = Arrays.stream(rr == null ? new int[0] : rr).allMatch(i -> Math.abs(i - mean) <= mean * 0.15);
		int light = hr == 0 ? 3 : hr < 40 || hr > 150 ? 1 : regular && hr >= 60 && hr <= 100 ? 0 : 2;
		Map<String, Object> ext = new LinkedHashMap<>();
		ext.put("stop_light", light);
		ext.put("findings", hr == 0 ? "no beats found" : (regular ? "regular" : "irregular") + " rhythm, " + hr + "/min");
		int ms = (int) Math.round(mean * 1000 / hz(type));
		ext.put("avgbeats", hr == 0 ? List.of() : List.of(Map.of("hz", 1000, "HR", hr, "RR", ms)));
		ext.put("RR", hr == 0 ? null : ms);
		for (String wave : new String[] { "qrs", "POFF", "QOFF", "JOFF", "TOFF" }) {
			ext.put(wave, null);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", nextRecordId);
		beatIntervals.put(nextRecordId++, rr == null ? new double[0] : Arrays.stream(rr).mapToDouble(i -> i * 1000.0 / hz(type)).toArray());
		r.put("type", type);
		r.put("tested", parseInt(p.get("test_time")));
		r.put("created", (int) (System.currentTimeMillis() / 1000));
		r.put("condition", p.get("condition"));
		r.put("patient", p.get("patient"));
		r.put("stoplight", light);
		r.put("HR", hr == 0 ? null : hr);
		r.put("findings", ext.get("findings"));
		r.put("ext", GSON.toJson(ext));
		r.put("file_no", f.fileNo);
		r.put("file_url", baseUrl + "/file/" + f.fileNo);
		r.put("file_report", baseUrl + "/report/" + r.get("id"));
		records.computeIfAbsent((Long) user.get("id"), k -> new ArrayList<>()).add(r);
		return new LinkedHashMap<>(r);
	}

	/** Samples a second of a record type's file (see intervals). */
	private static int hz(int type) {
		return type == 4 || type == 8 || type == 13 ? 160 : 200;
	}

	/**
	 * The RR intervals (in samples) between the beats in a record's file, or null for a type whose
	 * file is not read here. record_add names no device, so the type tells the layout: 1, 3, 5 (the
	 * 1-lead styles "1", "1.6", "1.5", and the newer single-lead recorders) 16-bit little-endian
	 * samples at 200 Hz; 4, 8 (the 3-lead styles "3", "30") points of three 24-bit big-endian
	 * samples at 160 Hz, 13 (the newer three-channel recorder) the same little-endian; the first
	 * lead is read (of a "1.6" file, which holds its six lead placements one after another, the
	 * caller hands the first sixth). A beat is where the rise from one sample to the next comes up to half the
	 * file's steepest, 0.25 s after the last beat at the earliest.
	 */
	static int[] intervals(byte[] data, int type) {
		int size = type == 1 || type == 3 || type == 5 ? 2 : hz(type) == 160 ? 9 : 0;
		if (size == 0) {
			return null;
		}
		int width = Math.min(size, 3), n = data.length / size, steepest = 0;
		int[] x = new int[n];
		for (int i = 0; i < n; i++) {
			for (int b = 0; b < width; b++) {
				x[i] = x[i] << 8 | data[i * size + (type == 4 || type == 8 ? b : width - 1 - b)] & 0xFF;
			}
			steepest = Math.max(steepest, i == 0 ? 0 : x[i] - x[i - 1]);
		}
		List<Integer> rr = new ArrayList<>();
		for (int i = 2, last = -1; i < n; i++) {
			if (steepest > 0 && 2 * (x[i] - x[i - 1]) >= steepest && 2 * (x[i - 1] - x[i - 2]) < steepest
					&& (last < 0 || i - last >= hz(type) / 4)) {
				if (last >= 0) {
					rr.add(i - last);
				}
				last = i;
			}
		}
		return rr.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * A record of the account's as if uploaded from another device right after the test: the file
	 * as file_upload stores it and the record as record_add does, with device "type" and
	 * "test_time" (epoch s, also its "created"). Returns a copy of the record (with "id",
	 * "file_no", "file_url").
	 */
	public synchronized Map<String, Object> addRecord(String accountKey, int type, int testTime, byte[] data) {
		Map<String, Object> user = users.get(accountKey);
		StoredFile f = new StoredFile((Long) user.get("id"));
		f.data = data;
		finish(f);
		Map<String, Object> r = storeRecord(user, f, Map.of("type", String.valueOf(type), "test_time",
				String.valueOf(testTime), "condition", ""));
		List<Map<String, Object>> own = records.get(user.get("id"));
		own.get(own.size() - 1).put("created", testTime);
		r.put("created", testTime);
		return r;
	}

	/**
	 * record_get: the caller's records, newest first, "size" a page, page "index" (from 1); with
	 * an "id" above 0 only the records older than that record (recordNewList and recordNextList
	 * send the same parameters). Key "records".
	 */
	private Object[] recordGet(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		long before = p.get("id") == null ? 0 : Long.parseLong(p.get("id"));
		List<Map<String, Object>> newestFirst = new ArrayList<>();
		for (Map<String, Object> r : records.getOrDefault(user.get("id"), List.of())) {
			if (before <= 0 || (Long) r.get("id") < before) {
				newestFirst.add(0, new LinkedHashMap<>(r));
			}
		}
		int size = Math.max(1, parseInt(p.get("size")));
		int from = Math.max(0, (parseInt(p.get("index")) - 1) * size);
		return ok("ok", Map.of("records",
				newestFirst.subList(Math.min(from, newestFirst.size()), Math.min(from + size, newestFirst.size()))));
	}

	// ----------------------------------------------------- consultation: organisations, packages

	// Organisations by id (id, name, intro, face_url, face_thumb and "prices": device type to the
	// price of one consultation); service packages by id (id, oid, title, price, created,
	// expired_day, types [{type, name, count}]). Per user id: the collected organisation ids, the
	// uses bought (oid, type, count left, total_count), the orders (id, oid, package_id, created)
	// and the consultations (id, type, state 1 waiting / 2 answered, created, doctor_opinion,
	// report_url, record, organization, verdict; once rated score and comment; replies).
	private final Map<Long, Map<String, Object>> organizations = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> packages = new LinkedHashMap<>();
	private final Map<Long, List<Long>> collected = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> uses = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> orders = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> consultations = new HashMap<>();
	private long nextOrganizationId = 1, nextPackageId = 1, nextOrderId = 1, nextConsultationId = 1;

	/** An organisation offering consultations for one device type at a price; returns its id. */
	public synchronized long addOrganization(String name, String intro, int type, String price) {
		long id = nextOrganizationId++;
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("id", id);
		o.put("name", name);
		o.put("intro", intro);
		// no picture: "?0" marks the default one
		o.put("face_url", baseUrl + "/face/org" + id + "?0");
		o.put("face_thumb", o.get("face_url"));
		o.put("prices", new HashMap<>(Map.of(type, price)));
		organizations.put(id, o);
		return id;
	}

	/** A package of an organisation: count consultations of one device type; returns its id. */
	public synchronized long addPackage(long oid, String title, String price, int type, String typeName, int count) {
		long id = nextPackageId++;
		Map<String, Object> pk = new LinkedHashMap<>();
		pk.put("id", id);
		pk.put("oid", oid);
		pk.put("title", title);
		pk.put("price", price);
		pk.put("created", (int) (System.currentTimeMillis() / 1000));
		pk.put("expired_day", 365);
		pk.put("types", List.of(Map.of("type", type, "name", typeName, "count", count)));
		packages.put(id, pk);
		return id;
	}

	/** Copies of the account's consultations, oldest first. */
	public synchronized List<Map<String, Object>> consultations(String accountKey) {
		List<Map<String, Object>> copy = new ArrayList<>();
		for (Map<String, Object> c : consultations.getOrDefault(users.get(accountKey).get("id"), List.of())) {
			copy.add(new LinkedHashMap<>(c));
		}
		return copy;
	}

	/** The doctor answers the consultation with an opinion and a report (a PDF's bytes). */
	public synchronized void answerConsultation(long cid, String opinion, byte[] report) {
		for (List<Map<String, Object>> list : consultations.values()) {
			for (Map<String, Object> c : list) {
				if ((Long) c.get("id") == cid) {
					StoredFile f = new StoredFile(0);
					f.data = report;
					c.put("state", 2);
					c.put("doctor_opinion", opinion);
					c.put("report_url", baseUrl + "/file/" + finish(f).get("file_no"));
				}
			}
		}
	}

	/** Consultations of the device type the caller has left at the organisation. */
	private int usesLeft(Object userId, Object oid, int type) {
		int left = 0;
		for (Map<String, Object> u : uses.getOrDefault(userId, List.of())) {
			if (u.get("oid").equals(oid) && (Integer) u.get("type") == type) {
				left += (Integer) u.get("count");
			}
		}
		return left;
	}

	/** The organisation as the lists show it, with its service for the device type if it has one. */
	private Map<String, Object> organization(Map<String, Object> o, Object userId, Integer type) {
		Map<String, Object> out = new LinkedHashMap<>(o);
		out.remove("prices");
		Map<?, ?> prices = (Map<?, ?>) o.get("prices");
		if (type != null && prices.containsKey(type)) {
			Map<String, Object> service = new LinkedHashMap<>();
			service.put("type", type);
			service.put("oid", o.get("id"));
			service.put("price", prices.get(type));
			service.put("count", usesLeft(userId, o.get("id"), type));
			out.put("service", service);
		}
		return out;
	}

	/** The entries of page "index" (from 1; 0 is the first page too) of "size". */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Math.max(1, parseInt(p.get("size")));
		int from = Math.min(all.size(), Math.max(0, (parseInt(p.get("index")) - 1) * size));
		return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
	}

	/**
	 * organization_type: the organisations with a service for device "type" whose name or intro
	 * holds "keyword" (any when empty), each with that service (price, uses left); key
	 * "organizations". patient_collect_list: the caller's collected organisations (no device type,
	 * so no service).
	 */
	private Object[] organizations(String path, Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		if (path.equals("/patient_collect_list")) {
			for (Long oid : collected.getOrDefault(user.get("id"), List.of())) {
				list.add(organization(organizations.get(oid), user.get("id"), null));
			}
		} else {
			int type = parseInt(p.get("type"));
			String keyword = p.get("keyword") == null ? "" : p.get("keyword");
			for (Map<String, Object> o : organizations.values()) {
				if (((Map<?, ?>) o.get("prices")).containsKey(type)
						&& (((String) o.get("name")).contains(keyword) || ((String) o.get("intro")).contains(keyword))) {
					list.add(organization(o, user.get("id"), type));
				}
			}
		}
		return ok("ok", Map.of("organizations", page(list, p)));
	}

	/** patient_collect: adds organisation "oid" to the caller's collection. */
	private Object[] collect(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Long oid = (long) parseInt(p.get("oid"));
		if (!organizations.containsKey(oid)) {
			return fail(200051, "no such organisation");
		}
		List<Long> own = collected.computeIfAbsent((Long) user.get("id"), k -> new ArrayList<>());
		if (own.contains(oid)) {
			return fail(200052, "already collected");
		}
		own.add(oid);
		return ok("collected", null);
	}

	/** service_package: all packages, each with its organisation; key "packages". */
	private Object[] packages(Map<String, String> p) {
		if (caller(p) == null) {
			return fail(100001, "not logged in");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> pk : packages.values()) {
			Map<String, Object> out = new LinkedHashMap<>(pk);
			Map<String, Object> o = organizations.get(pk.get("oid"));
			out.put("organization", Map.of("id", o.get("id"), "name", o.get("name"), "face_url", o.get("face_url")));
			list.add(out);
		}
		return ok("ok", Map.of("packages", page(list, p)));
	}

	/**
	 * service_package_buy: pays package "package_id" from the wallet ("mass" proves the payment
	 * password); the caller then has its consultations and an order with the organisation.
	 */
	private Object[] buyPackage(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> pk = packages.get((long) parseInt(p.get("package_id")));
		if (pk == null) {
			return fail(200054, "no such package");
		}
		Object[] refused = pay(user, p.get("mass"), (String) pk.get("price"), (String) pk.get("title"));
		if (refused != null) {
			return refused;
		}
		long userId = (Long) user.get("id");
		for (Object t : (List<?>) pk.get("types")) {
			Map<?, ?> type = (Map<?, ?>) t;
			Map<String, Object> u = new LinkedHashMap<>();
			u.put("oid", pk.get("oid"));
			u.put("type", type.get("type"));
			u.put("count", type.get("count"));
			u.put("total_count", type.get("count"));
			uses.computeIfAbsent(userId, k -> new ArrayList<>()).add(u);
		}
		Map<String, Object> order = new LinkedHashMap<>();
		order.put("id", nextOrderId++);
		order.put("oid", pk.get("oid"));
		order.put("package_id", pk.get("id"));
		order.put("created", (int) (System.currentTimeMillis() / 1000));
		order.put("title", pk.get("title"));
		order.put("price", pk.get("price"));
		order.put("types", pk.get("types"));
		order.put("organization", Map.of("id", pk.get("oid"), "name", organizations.get(pk.get("oid")).get("name")));
		orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, order);
		return ok("package bought", null);
	}

	/** service_order: the caller's orders, newest first; key "orders". */
	private Object[] orders(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		return ok("ok", Map.of("orders", page(orders.getOrDefault(user.get("id"), List.of()), p)));
	}

	/** patient_service_list: the consultations the caller has bought; key "PatientService". */
	private Object[] patientServices(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> u : uses.getOrDefault(user.get("id"), List.of())) {
			Map<String, Object> out = new LinkedHashMap<>(u);
			out.put("organization", Map.of("id", u.get("oid"), "name", organizations.get(u.get("oid")).get("name")));
			list.add(out);
		}
		return ok("ok", Map.of("PatientService", page(list, p)));
	}

	/**
	 * consultation_apply: a consultation of organisation "oid" on the caller's record "rid", with
	 * the optional text "verdict". It takes one of the consultations bought from the
	 * organisation for the record's device type, or else is paid from the wallet at the
	 * organisation's price; either way "mass" must prove the payment password.
	 */
	private Object[] applyConsultation(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (isEmpty(p.get("oid")) || isEmpty(p.get("rid"))) {
			return fail(100003, "oid and rid are needed");
		}
		Map<String, Object> record = null;
		for (Map<String, Object> r : records.getOrDefault(user.get("id"), List.of())) {
			if ((Long) r.get("id") == parseInt(p.get("rid"))) {
				record = r;
			}
		}
		if (record == null) {
			return fail(200044, "no such record");
		}
		Map<String, Object> o = organizations.get((long) parseInt(p.get("oid")));
		if (o == null) {
			return fail(200051, "no such organisation");
		}
		int type = (Integer) record.get("type");
		String price = (String) ((Map<?, ?>) o.get("prices")).get(type);
		if (price == null) {
			return fail(200053, "the organisation has no service for this device type");
		}
		boolean bought = usesLeft(user.get("id"), o.get("id"), type) > 0;
		Object[] refused = pay(user, p.get("mass"), bought ? "0" : price, "consultation " + o.get("name"));
		if (refused != null) {
			return refused;
		}
		if (bought) {
			for (Map<String, Object> u : uses.get(user.get("id"))) {
				if (u.get("oid").equals(o.get("id")) && (Integer) u.get("type") == type && (Integer) u.get("count") > 0) {
					u.put("count", (Integer) u.get("count") - 1);
					break;
				}
			}
		}
		return ok("consultation applied", Map.of("id", newConsultation(user, record, o, p.get("verdict"))));
	}

	/** A waiting consultation of the user's record with the organisation; returns its id. */
	private long newConsultation(Map<String, Object> user, Map<String, Object> record, Map<String, Object> o, String verdict) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("id", nextConsultationId++);
		c.put("type", record.get("type"));
		c.put("state", 1);
		c.put("created", (int) (System.currentTimeMillis() / 1000));
		c.put("doctor_opinion", null);
		c.put("report_url", null);
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : new String[] { "id", "type", "tested", "created", "stoplight", "file_url" }) {
			r.put(k, record.get(k));
		}
		c.put("record", r);
		c.put("organization", Map.of("id", o.get("id"), "name", o.get("name")));
		c.put("verdict", verdict);
		c.put("replies", new ArrayList<>());
		consultations.computeIfAbsent((Long) user.get("id"), k -> new ArrayList<>()).add(c);
		return (Long) c.get("id");
	}

	/** The account's record "recordId" (as record_add made it) sent to organisation oid unpaid. */
	public synchronized long addConsultation(String accountKey, long oid, long recordId) {
		Map<String, Object> user = users.get(accountKey);
		for (Map<String, Object> r : records.get(user.get("id"))) {
			if ((Long) r.get("id") == recordId) {
				return newConsultation(user, r, organizations.get(oid), null);
			}
		}
		throw new IllegalArgumentException("no record " + recordId);
	}

	/**
	 * patient_consultation: the caller's consultations, newest first, up to "size"; with an "id"
	 * other than 0 only those older than it. Key "consultations".
	 */
	private Object[] consultationList(Map<String, String> p) {
		return page(consultations, "consultations", p);
	}

	/** The caller's consultation with that id, or null. */
	private Map<String, Object> consultation(Map<String, Object> user, String id) {
		for (Map<String, Object> c : consultations.getOrDefault(user.get("id"), List.of())) {
			if (String.valueOf(c.get("id")).equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** patient_comment_add: rates answered consultation "cid" with "score" and "content", once. */
	private Object[] comment(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> c = consultation(user, p.get("cid"));
		if (c == null) {
			return fail(200055, "no such consultation");
		}
		if ((Integer) c.get("state") != 2) {
			return fail(200056, "consultation not answered yet");
		}
		if (c.containsKey("score")) {
			return fail(200057, "already rated");
		}
		c.put("score", Float.parseFloat(p.get("score")));
		c.put("comment", p.get("content"));
		return ok("thank you for rating", null);
	}

	/** /consultation/patient/post: the patient's reply ("to_do", "verdict") to consultation_id. */
	private Object[] postConsultation(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> c = consultation(user, p.get("consultation_id"));
		if (c == null) {
			return fail(200055, "no such consultation");
		}
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> replies = (List<Map<String, Object>>) c.get("replies");
		replies.add(Map.of("to_do", parseInt(p.get("to_do")), "verdict", String.valueOf(p.get("verdict"))));
		return ok("reply sent", null);
	}

	// ------------------------------------------------------------------------------- wallet

	// Per user id: the wallet (password = MD5 of the payment password, balance, the token last
	// handed out by patient_wallet_verify) and its bill lines (id, created, money, a positive amount,
	// verdict, type 0 top-up / 2 payment, success), oldest first.
	private final Map<Long, Map<String, Object>> wallets = new HashMap<>();
	private final Map<Long, List<Map<String, Object>>> bills = new HashMap<>();

	/** The account's balance, or null when it has no wallet. */
	public synchronized Double balance(String accountKey) {
		Map<String, Object> w = wallets.get(users.get(accountKey).get("id"));
		return w == null ? null : (Double) w.get("balance");
	}

	/** Opens the account's wallet with the payment password, as patient_wallet_active does. */
	public synchronized void openWallet(String accountKey, String payPassword) {
		Map<String, Object> w = new HashMap<>();
		w.put("password", md5(payPassword));
		w.put("balance", 0d);
		wallets.put((Long) users.get(accountKey).get("id"), w);
	}

	/** Whether the payment password of the account's wallet is this one. */
	public synchronized boolean walletPassword(String accountKey, String payPassword) {
		return md5(payPassword).equals(wallets.get(users.get(accountKey).get("id")).get("password"));
	}

	/** A top-up of the account's wallet as the payment provider reports it once paid. */
	public synchronized void topUp(String accountKey, double amount) {
		Map<String, Object> w = wallets.get(users.get(accountKey).get("id"));
		w.put("balance", (Double) w.get("balance") + amount);
		bill(users.get(accountKey).get("id"), amount, 0, "top-up");
	}

	private void bill(Object userId, double money, int type, String verdict) {
		Map<String, Object> b = item(bills, userId);
		b.put("money", String.format(java.util.Locale.ROOT, "%.2f", money));
		b.put("verdict", verdict);
		b.put("type", type);
		b.put("success", 1);
	}

	/**
	 * Pays the price from the user's wallet: "mass" must be MD5(MD5(payment password) + the
	 * token last handed out), and the balance must cover the price. Null when paid, else the
	 * refusal.
	 */
	private Object[] pay(Map<String, Object> user, String mass, String price, String verdict) {
		Map<String, Object> w = wallets.get(user.get("id"));
		if (w == null) {
			return fail(200024, "no wallet");
		}
		if (w.get("token") == null || !md5(w.get("password") + (String) w.get("token")).equals(mass)) {
			return fail(200025, "wrong payment password");
		}
		double amount = Double.parseDouble(price);
		if ((Double) w.get("balance") < amount) {
			return fail(200026, "not enough balance");
		}
		w.put("balance", (Double) w.get("balance") - amount);
		bill(user.get("id"), amount, 2, verdict);
		return null;
	}

	/** The account key the user registered with. */
	private String keyOf(Map<String, Object> user) {
		for (Map.Entry<String, Map<String, Object>> e : users.entrySet()) {
			if (e.getValue() == user) {
				return e.getKey();
			}
		}
		return null;
	}

	/** patient_wallet_verify: a fresh token for the next payment; 200024 without a wallet. */
	private Object[] walletToken(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> w = wallets.get(user.get("id"));
		if (w == null) {
			return fail(200024, "no wallet");
		}
		w.put("token", UUID.randomUUID().toString().replace("-", ""));
		return ok("ok", Map.of("token", w.get("token")));
	}

	/** patient_wallet: the balance as "total"; 200024 without a wallet. */
	private Object[] walletBalance(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> w = wallets.get(user.get("id"));
		return w == null ? fail(200024, "no wallet") : ok("ok", Map.of("total", ((Double) w.get("balance")).floatValue()));
	}

	/** patient_wallet_active: opens the caller's wallet with the payment "password" (plain). */
	private Object[] activateWallet(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (isEmpty(p.get("password"))) {
			return fail(100003, "password is missing");
		}
		if (wallets.containsKey(user.get("id"))) {
			return fail(200028, "wallet already activated");
		}
		openWallet(keyOf(user), p.get("password"));
		return ok("wallet activated", null);
	}

	/**
	 * patient_wallet_password: a new payment password "t" (MD5), with "p" the MD5 of the
	 * verification code patient_password_reset sent to the account.
	 */
	private Object[] walletPassword(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> w = wallets.get(user.get("id"));
		if (w == null) {
			return fail(200024, "no wallet");
		}
		String key = keyOf(user);
		String code = verifyCodes.get(key);
		if (code == null || !md5(code).equals(p.get("p"))) {
			return fail(200005, "wrong verification code");
		}
		if (isEmpty(p.get("t"))) {
			return fail(100003, "t is missing");
		}
		verifyCodes.remove(key);
		w.put("password", p.get("t"));
		return ok("payment password changed", null);
	}

	/**
	 * patient_wallet_history: the caller's bill, newest first, up to "size"; with a "style" (the
	 * last id shown) other than 0 only older lines; with a "page_index" (the newer screens, from 1)
	 * that page of "size" lines. Key "list".
	 */
	private Object[] walletHistory(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		int before = parseInt(p.get("style")), size = Math.max(1, parseInt(p.get("size")));
		int skip = Math.max(0, parseInt(p.get("page_index")) - 1) * size;
		List<Map<String, Object>> page = new ArrayList<>();
		List<Map<String, Object>> all = bills.getOrDefault(user.get("id"), List.of());
		for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
			if ((before == 0 || (Long) all.get(i).get("id") < before) && skip-- <= 0) {
				page.add(all.get(i));
			}
		}
		return ok("ok", Map.of("list", page));
	}

	// ---------------------------------------------------- reports and statistics of the records

	/** The RR intervals (ms) of the beats in the record's file; none when its type is not read. */
	private double[] ms(Map<String, Object> r) {
		return beatIntervals.get(r.get("id"));
	}

	/** The record's measures: HR (/min) and RR (ms) when beats were found in its file, its STOPLIGHT. */
	private Map<String, Integer> measures(Map<String, Object> r) {
		Map<String, Integer> m = new LinkedHashMap<>();
		Arrays.stream(ms(r)).average().ifPresent(rr -> {
			m.put("HR", (int) Math.round(60000 / rr));
			m.put("RR", (int) Math.round(rr));
		});
		m.put("STOPLIGHT", (Integer) r.get("stoplight"));
		return m;
	}

	/** The record with the given id, of any user, or null. */
	private Map<String, Object> record(long id) {
		for (List<Map<String, Object>> own : records.values()) {
			for (Map<String, Object> r : own) {
				if ((Long) r.get("id") == id) {
					return r;
				}
			}
		}
		return null;
	}

	/** GET /report/<record id>: a one-page PDF of the record's test time, findings and measures. */
	private byte[] report(String id) {
		Map<String, Object> r;
		try {
			r = record(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
		if (r == null) {
			return null;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			com.itextpdf.text.Document doc = new com.itextpdf.text.Document();
			com.itextpdf.text.pdf.PdfWriter.getInstance(doc, out);
			doc.open();
			doc.add(new com.itextpdf.text.Paragraph("ECG report, record " + id + ", tested "
					+ new java.util.Date((Integer) r.get("tested") * 1000L)));
			doc.add(new com.itextpdf.text.Paragraph("Findings: " + r.get("findings")));
			for (Map.Entry<String, Integer> m : measures(r).entrySet()) {
				doc.add(new com.itextpdf.text.Paragraph(m.getKey() + ": " + m.getValue()));
			}
			doc.close();
		} catch (com.itextpdf.text.DocumentException e) {
			return null;
		}
		return out.toByteArray();
	}

	/** The caller's records of the type tested between "start" and "end" (epoch s, both included), newest first. */
	private List<Map<String, Object>> tested(Map<String, Object> user, String start, String end, int type) {
		long from = parseInt(start), to = parseInt(end);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> r : records.getOrDefault(user.get("id"), List.of())) {
			int t = (Integer) r.get("tested");
			if (t >= from && t <= to && (Integer) r.get("type") == type) {
				found.add(r);
			}
		}
		found.sort((a, b) -> Integer.compare((Integer) b.get("tested"), (Integer) a.get("tested")));
		return found;
	}

	/**
	 * /record/statistics: for each measure in "name" (HR, RR, QT, QTC, QRS, ST, STOPLIGHT) the
	 * points {x: test time, y: value} of the caller's records of "type" from "start_time" to
	 * "end_time", newest first, y null for a measure the stand-in does not take (QT, QTC, QRS, ST),
	 * so that every series has a point a record, as the trend reads them side by side; HR_SCATTER
	 * gives per record its beats' RR intervals in 200 Hz samples.
	 */
	private Object[] recordStatistics(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		List<Map<String, Object>> found = tested(user, p.get("start_time"), p.get("end_time"), parseInt(p.get("type")));
		Map<String, Object> result = new LinkedHashMap<>();
		for (String name : String.valueOf(p.get("name")).split(",")) {
			List<Object> points = new ArrayList<>();
			for (Map<String, Object> r : found) {
				Map<String, Object> point = new HashMap<>(Map.of("x", r.get("tested")));
				point.put("y", name.equals("HR_SCATTER") ? Arrays.stream(ms(r)).map(rr -> rr / 5).boxed().toList()
						: measures(r).get(name));
				points.add(point);
			}
			result.put(name.toLowerCase(), name.equals("HR_SCATTER") || name.equals("ST") ? List.of(points) : points);
		}
		return ok("ok", result);
	}

	/**
	 * patient_statistics_type1/3/5: the caller's records of type 1, 3 or 5 from "start" to "end"
	 * summed up per day, newest first, as "l": t the day's last test time, s its number of records,
	 * c the last findings, report_url the last report, the mean HR and RR (ms) of its records, and
	 * over its beats' RR intervals (ms, in order: "rrs") their SDNN and RMSSD (of the successive
	 * differences within a record). PR, QT, QTC and QRS are left out, as are the spectrum (psi, vlf,
	 * lf, hf, hfnu) and ST levels.
	 */
	private Object[] statistic(Map<String, String> p, int type) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<Long, List<Map<String, Object>>> days = new LinkedHashMap<>();
		for (Map<String, Object> r : tested(user, p.get("start"), p.get("end"), type)) {
			days.computeIfAbsent(((Integer) r.get("tested")) / 86400L, d -> new ArrayList<>()).add(r);
		}
		List<Object> items = new ArrayList<>();
		for (List<Map<String, Object>> day : days.values()) {
			Map<String, Object> last = day.get(0);
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("t", last.get("tested"));
			item.put("s", day.size());
			item.put("c", last.get("findings"));
			item.put("report_url", last.get("file_report"));
			for (String m : new String[] { "HR", "RR" }) {
				day.stream().map(r -> measures(r).get(m)).filter(v -> v != null).mapToInt(v -> v).average()
						.ifPresent(mean -> item.put(m.toLowerCase(), (int) Math.round(mean)));
			}
			List<Double> rrs = new ArrayList<>();
			double squares = 0;
			int steps = 0;
			for (int i = day.size() - 1; i >= 0; i--) {
				double[] ms = ms(day.get(i));
				for (int k = 0; k < ms.length; k++) {
					rrs.add(ms[k]);
					if (k > 0) {
						squares += (ms[k] - ms[k - 1]) * (ms[k] - ms[k - 1]);
						steps++;
					}
				}
			}
			double mean = rrs.stream().mapToDouble(rr -> rr).average().orElse(0);
			if (steps > 0) {
				item.put("sdnn", (float) Math.sqrt(rrs.stream().mapToDouble(rr -> (rr - mean) * (rr - mean)).sum() / rrs.size()));
				item.put("rmssd", (float) Math.sqrt(squares / steps));
				item.put("rrs", rrs.stream().mapToInt(rr -> (int) Math.round(rr)).toArray());
			}
			items.add(item);
		}
		return ok("ok", Map.of("l", items));
	}

	// ------------------------------------------------------------------------ newer screens

	/** Publishes a newer app version with its version code, which system_version2 compares. */
	public synchronized void publishVersion(String versionNo, int versionCode, String info, byte[] apk) {
		publishVersion(versionNo, info, apk);
		versions.get(versionNo).put("version_code", versionCode);
	}

	/** system_version2: the published version with the highest code above "version_code", or none. */
	private Object[] versionByCode(Map<String, String> p) {
		Map<String, Object> newest = null;
		for (Map<String, Object> v : versions.values()) {
			int code = (Integer) v.getOrDefault("version_code", 0);
			if (code > parseInt(p.get("version_code")) && (newest == null || code > (Integer) newest.get("version_code"))) {
				newest = v;
			}
		}
		return newest == null ? ok("already the newest version", null) : ok("new version", newest);
	}

	/**
	 * patient_bindorg: binds the caller to the organisation whose id the QR code "qr_code" holds
	 * (bind_type 0, its oid); patient_unbind: ends the binding (bind_type 2).
	 */
	private Object[] bindOrganization(String path, Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		if (path.equals("/patient_unbind")) {
			if ((Integer) user.get("bind_type") == 2) {
				return fail(200036, "not bound to an organisation");
			}
			user.put("bind_type", 2);
			user.remove("oid");
			return ok("unbound", null);
		}
		if (isEmpty(p.get("qr_code"))) {
			return fail(100003, "qr_code is missing");
		}
		Map<String, Object> o = p.get("qr_code").matches("[0-9]+") ? organizations.get(Long.parseLong(p.get("qr_code"))) : null;
		if (o == null) {
			return fail(200051, "no such organisation");
		}
		user.put("bind_type", 0);
		user.put("oid", o.get("id"));
		return ok("bound", null);
	}

	/**
	 * patient_message_new: how many of the caller's messages came after "update_time" (epoch s)
	 * and the time of the newest of them (the given one when there are none).
	 */
	private Object[] newMessages(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		int since = parseInt(p.get("update_time")), count = 0, newest = since;
		for (Map<String, Object> m : messages.getOrDefault(user.get("id"), List.of())) {
			if ((Integer) m.get("created") > since) {
				count++;
				newest = Math.max(newest, (Integer) m.get("created"));
			}
		}
		return ok("ok", Map.of("count", count, "update_time", newest));
	}

	/**
	 * report_details: the introduction to the caller's record "id": its measures (heart rate /min,
	 * RR ms) in the colour of its stop light (as the app shows it), the findings as section 1 with
	 * the heart rate (in hundredths) against the range 0-200 and the report PDF as its link.
	 */
	private Object[] reportDetails(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> r = isEmpty(p.get("id")) ? null : record(Long.parseLong(p.get("id")));
		if (r == null || !records.getOrDefault(user.get("id"), List.of()).contains(r)) {
			return fail(200044, "no such record");
		}
		Map<String, Integer> m = measures(r);
		String color = new String[] { "#4CAF50", "#F44336", "#FFC107", "#9E9E9E" }[m.get("STOPLIGHT")];
		List<Map<String, Object>> data = new ArrayList<>();
		for (String name : new String[] { "HR", "RR" }) {
			if (m.containsKey(name)) {
				data.add(Map.of("name", name, "value", String.valueOf(m.get(name)), "color", color));
			}
		}
		Map<String, Object> findings = new LinkedHashMap<>();
		findings.put("id", 1);
		findings.put("title", "Findings");
		findings.put("desc", r.get("findings"));
		findings.put("url", r.get("file_report"));
		findings.put("contents", m.containsKey("HR")
				? List.of(Map.of("value", m.get("HR") * 100, "max_range", Map.of("min", 0, "max", 200))) : List.of());
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("header", Map.of("data", data));
		detail.put("body", List.of(findings));
		detail.put("record", Map.of("report_url", r.get("file_report")));
		return ok("ok", detail);
	}

	// ------------------------------------------------------------------------ server log

	private final List<String> logTexts = new ArrayList<>();

	/** The texts sent to /system/log, oldest first. */
	public synchronized List<String> logTexts() {
		return new ArrayList<>(logTexts);
	}

	/** /system/log: keeps the "text" (needed) in the server's log. */
	private Object[] log(Map<String, String> p) {
		if (isEmpty(p.get("text"))) {
			return fail(100003, "text is needed");
		}
		logTexts.add(p.get("text"));
		return ok("logged", null);
	}

	/** organization_detail: the organisation "id" (without a device type, so without a service). */
	private Object[] organizationDetail(Map<String, String> p) {
		Map<String, Object> user = caller(p);
		if (user == null) {
			return fail(100001, "not logged in");
		}
		Map<String, Object> o = organizations.get((long) parseInt(p.get("id")));
		return o == null ? fail(200051, "no such organisation") : ok("ok", organization(o, user.get("id"), null));
	}
}
