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
 * dict_list, /user/patient/time_zone, patient_modify. Any other operation answers 100002.
 *
 * Result codes: 0 ok; 100000 server error; 100001 not logged in or bad sign; 100002 unknown
 * operation; 100003 missing parameter; 200001 no such account; 200002 wrong password;
 * 200003 account already exists; 200005 wrong verification code.
 */
package com.jalsanor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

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
			"patient_wallet_password" };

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
			Map<String, String> p = parameters(ex);
			Object[] result;
			synchronized (this) {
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
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
			if (!e.getValue().isJsonNull()) {
				p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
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
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			if (!e.getKey().equals("sign")) {
				signed.append(e.getValue());
			}
		}
		return md5(signed.append(token).toString()).equals(p.get("sign")) ? user : null;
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
}
