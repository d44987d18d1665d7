/*
 * Stand-in for the app's server, which cannot be had (shared/SERVER.md says what it answers).
 * It holds users, codes, coins, switches, check-ins and added fans in memory, with the fans of
 * fans.csv beside it, and computes every answer from them. It listens on this machine's loopback,
 * on the port of the setting fansprecious.api (ServerPort.API). The tests and the start example
 * start it in-process; by hand: see the README.
 */
package com.evdatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansServer {
	/** The part of the sign prefix that only the app and the server know. */
	static final String SECRET = "YOUR_SIGN_SECRET";
	static final int START_COINS = 10;
	static final int BASE_POINTS = 5;
	static final int CHECKIN_POINTS = 2;
	/** Mainland mobile numbers of the segments in use. */
	private static final Pattern MOBILE = Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

	private static FansServer running;

	static class Fan {
		final String id, phone;
		final int sex, cityId;

		Fan(String id, String phone, int sex, int cityId) {
			this.id = id;
			this.phone = phone;
			this.sex = sex;
			this.cityId = cityId;
		}
	}

	public static class User {
		public final int id;
		final String phone;
		public int coins = START_COINS;
		public boolean addFans = true;
		final Set<String> added = new HashSet<String>();
		final Set<String> offered = new HashSet<String>();
		/** Day checked in: {place in its run, points earned}. */
		final TreeMap<LocalDate, int[]> checkIns = new TreeMap<LocalDate, int[]>();

		User(int id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	private final List<Fan> fans = new ArrayList<Fan>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;

	/** Starts the server of the setting fansprecious.api once; later calls return it. */
	public static synchronized FansServer start() throws IOException {
		if (running == null) {
			URI api = URI.create(System.getProperty("fansprecious.api", "http://localhost:18093/"));
			running = new FansServer(api.getHost(), api.getPort());
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("FansServer on " + running.http.getAddress());
		Thread.currentThread().join();
	}

	private FansServer(String host, int port) throws IOException {
		BufferedReader csv = new BufferedReader(new InputStreamReader(
				FansServer.class.getResourceAsStream("fans.csv"), StandardCharsets.UTF_8));
		csv.readLine();
		for (String line; (line = csv.readLine()) != null;) {
			String[] f = line.split(",");
			fans.add(new Fan(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3])));
		}
		csv.close();
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "FansServer");
			thread.setDaemon(true);
			return thread;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** The user of this phone, or null: what the server holds, for callers that check it. */
	public synchronized User user(String phone) {
		return users.get(phone);
	}

	/** The last code sent to this phone, as its owner reads it, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String ts = exchange.getRequestHeaders().getFirst("ts");
			String sign = md5(exchange.getRequestHeaders().getFirst("AppId") + "_" + SECRET + "-" + ts);
			if (ts == null || !sign.equals(exchange.getRequestHeaders().getFirst("sign"))) {
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			String path = exchange.getRequestURI().getPath().toLowerCase().replaceFirst("^/api/v2\\.2/", "");
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject answer;
			synchronized (this) {
				answer = answer(exchange.getRequestMethod() + " " + path, query, body);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (JSONException | RuntimeException e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	private JSONObject answer(String call, Map<String, String> query, String body) throws JSONException {
		LocalDate today = LocalDate.now();
		User user = byId(query.get("userId"));
		switch (call) {
		case "POST account/getregistercode": {
			String phone = query.get("phone");
			if (phone == null || !MOBILE.matcher(phone).matches()) {
				return reply(1, "手机号码不是有效的大陆手机号", "");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			return reply(0, "验证码已发送", code);
		}
		case "POST account/register": {
			JSONObject login = new JSONObject(body);
			String phone = login.optString("LoginId");
			if (!login.optString("CodeData").equals(codes.get(phone))) {
				return reply(1, "验证码错误", new JSONObject());
			}
			user = users.get(phone);
			if (user == null) {
				user = new User(100001 + users.size(), phone);
				users.put(phone, user);
			}
			return reply(0, "登录成功", new JSONObject().put("Id", user.id).put("Phone", user.phone)
					.put("Coins", user.coins).put("AddFansSwitch", user.addFans));
		}
		case "GET global/checkinrule":
			return reply(-1, "", new JSONObject().put("BasePoints", BASE_POINTS).put("CheckInPoints", CHECKIN_POINTS));
		case "POST fans":
			JSONObject request = new JSONObject(body);
			user = byId(request.optString("UserId"));
			List<String> ids = Arrays.asList(request.optString("FansList").split(","));
			if (user == null || !user.offered.containsAll(ids) || ids.size() > user.coins) {
				return reply(1, "粉丝数据已失效或名额不足", "");
			}
			user.coins -= ids.size();
			user.added.addAll(ids);
			user.offered.removeAll(ids);
			return reply(0, "成功添加" + ids.size() + "个粉丝", "");
		}
		if (user == null) {
			return reply(1, "用户不存在", "");
		}
		switch (call) {
		case "GET account/points":
			return reply(0, "", user.coins);
		case "POST userinfo":
			user.addFans = "1".equals(query.get("switchState"));
			return reply(0, user.addFans ? "已开启加粉" : "已暂停加粉", "");
		case "GET fans": {
			if (user.coins <= 0) {
				return reply(1, "加粉名额不足", "");
			}
			int sex = Integer.parseInt(query.get("sex"));
			int cityId = Integer.parseInt(query.get("cityId"));
			List<Fan> candidates = new ArrayList<Fan>(fans);
			for (User other : users.values()) {
				if (other.addFans) {
					candidates.add(new Fan(String.valueOf(other.id), other.phone, 0, 0));
				}
			}
			JSONArray items = new JSONArray();
			user.offered.clear();
			for (Fan fan : candidates) {
				if (items.length() < user.coins && !fan.id.equals(String.valueOf(user.id))
						&& !user.added.contains(fan.id) && (sex == 0 || sex == fan.sex)
						&& (cityId == 0 || cityId == fan.cityId)) {
					items.put(new JSONObject().put("Id", fan.id).put("Phone", fan.phone));
					user.offered.add(fan.id);
				}
			}
			return reply(0, "", new JSONObject().put("Count", items.length()).put("Items", items));
		}
		case "GET checkin": {
			LocalDate last = user.checkIns.containsKey(today) ? today : today.minusDays(1);
			int days = run(user, last), sum = 0;
			for (int i = 0; i < days; i++) {
				sum += user.checkIns.get(last.minusDays(i))[1];
			}
			return reply(-1, "", new JSONObject().put("State", last.equals(today)).put("SeveralDays", days)
					.put("SeveralPointsSum", sum));
		}
		case "POST checkin": {
			if (user.checkIns.containsKey(today)) {
				return reply(1, "今天已经签到过了", "");
			}
			int days = run(user, today.minusDays(1)) + 1;
			int points = BASE_POINTS + (days - 1) * CHECKIN_POINTS;
			user.checkIns.put(today, new int[] { days, points });
			user.coins += points;
			return reply(0, "签到成功", new JSONObject().put("CheckInPoints", points).put("SeveralDays", days)
					.put("CurrentPoints", user.coins));
		}
		case "GET checkin/record": {
			LocalDate monday = LocalDate.parse(query.get("month")).with(DayOfWeek.MONDAY);
			JSONArray items = new JSONArray();
			for (int i = 0; i < 7; i++) {
				int[] day = user.checkIns.getOrDefault(monday.plusDays(i), new int[] { 0, 0 });
				items.put(new JSONObject().put("Date", monday.plusDays(i).toString()).put("SeveralDays", day[0])
						.put("Points", day[1]));
			}
			return reply(-1, "", new JSONObject().put("Items", items));
		}
		}
		return null;
	}

	private User byId(String id) {
		for (User user : users.values()) {
			if (String.valueOf(user.id).equals(id)) {
				return user;
			}
		}
		return null;
	}

	/** Days of the run of daily check-ins that ends on last. */
	private static int run(User user, LocalDate last) {
		int days = 0;
		while (user.checkIns.containsKey(last.minusDays(days))) {
			days++;
		}
		return days;
	}

	private static JSONObject reply(int code, String message, Object data) throws JSONException {
		return new JSONObject().put("Code", code).put("Message", message).put("Data", data);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
