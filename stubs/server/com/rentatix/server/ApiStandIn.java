// Stand-in (test scope) for the app's web API, which cannot be had: a small working in-memory server; see the class comment.
package com.rentatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN, test scope: a small working in-memory replacement of the app's web API, on
 * http://127.0.0.1:18765 (the port of the app's setting assets/rentatix_servers.json): the OAUTH
 * server under /oauth (/token, /guests) and the PHONE server under /phone (/user/*, /channels/*,
 * /aura/*, /augmentation/*, /world/*, /search/global, /happenings/nearby, /phone/*, /owner/get and the
 * media URLs it hands out). It keeps accounts and tokens, channels and auras with revisions (a stale
 * revision is answered 409, the conflict the app refetches on), subscriptions, likes, worlds made from
 * uploaded trigger images, overlays made from uploads, screenshots and usage/error events, all in
 * memory for the life of the process. Parameters are read from the query, a form body or a multipart
 * body; the access token from "Authorization: Bearer" or an access_token parameter.
 * Start: {@link #start()} from a test or the start command (returns null when another process already
 * serves the port, which the app then uses), or main() to serve on its own.
 */
public final class ApiStandIn {
	public static final int PORT = 18765;
	private static final String BASE = "http://127.0.0.1:" + PORT;
	private static final String PHONE = BASE + "/phone";
	private static ApiStandIn instance;

	private final HttpServer server;

	// everything below is guarded by "this"
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Access token -> user id. */
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	/** Refresh token (one per logon) -> user id; it stays valid until that session logs out. */
	private final Map<String, String> refreshTokens = new HashMap<String, String>();
	/** Access token -> the refresh token of its session. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, ChannelRec> channels = new LinkedHashMap<String, ChannelRec>();
	private final Map<String, AuraRec> auras = new LinkedHashMap<String, AuraRec>();
	private final Map<String, WorldRec> worlds = new LinkedHashMap<String, WorldRec>();
	private final Map<String, OverlayRec> overlays = new LinkedHashMap<String, OverlayRec>();
	private final Map<String, Screenshot> screenshots = new LinkedHashMap<String, Screenshot>();
	private final List<String> usageEvents = new ArrayList<String>();
	private final List<String> errorEvents = new ArrayList<String>();
	private int guestCount;
	private byte[] placeholderIcon;

	private ApiStandIn(HttpServer server) {
		this.server = server;
	}

	/** Starts the stand-in on 127.0.0.1:{@value #PORT}, or returns the one this process already runs. */
	public static synchronized ApiStandIn start() throws IOException {
		if (instance == null) {
			System.setProperty("java.awt.headless", "true");
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 50);
			} catch (BindException e) {
				// another copy (e.g. from another test sandbox of this process) already serves the port
				return null;
			}
			ApiStandIn standIn = new ApiStandIn(http);
			http.createContext("/", standIn::handle);
			http.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "api-stand-in");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			instance = standIn;
		}
		return instance;
	}

	/** Serves until the process is stopped. */
	public static void main(String[] args) throws IOException, InterruptedException {
		if (start() == null) {
			System.out.println("Port " + PORT + " is in use: another stand-in is running");
			return;
		}
		System.out.println("API stand-in listening on " + BASE + " (Ctrl-C stops it)");
		new java.util.concurrent.CountDownLatch(1).await();
	}

	// ---------------------------------------------------------------- records

	static final class User {
		final String id = newId("u");
		String name;
		String password;
		String email;
		boolean guest;
		final Set<String> subscriptions = new HashSet<String>();
	}

	static final class ChannelRec {
		final String id = newId("c");
		String rev = "1-" + newId("");
		String name;
		String description;
		String privacy = "public";
		String ownerId;
		boolean isDefault;
		final int creationTime = now();
		int updateTime = creationTime;
		byte[] image;
		final Set<String> likes = new HashSet<String>();

		void touch() {
			rev = nextRev(rev);
			updateTime = now();
		}
	}

	static final class WorldRec {
		final String id = newId("w");
		final String rev = "1-" + newId("");
		String name;
		String ownerId;
		Double latitude;
		Double longitude;
		byte[] image;
		boolean ok;
	}

	static final class OverlayRec {
		final String id = newId("a");
		final String rev = "1-" + newId("");
		String name;
		String augType;
		String ownerId;
		byte[] data;
		String url;
		byte[] thumbnail;
		int width;
		int height;
		String crop;
	}

	static final class AuraRec {
		final String id = newId("au");
		String rev = "1-" + newId("");
		String name;
		String channelId;
		String worldId;
		String overlayId;
		String anchorPoints;
		String ownerId;
		final int creationTime = now();
		int updateTime = creationTime;

		void touch() {
			rev = nextRev(rev);
			updateTime = now();
		}
	}

	static final class Screenshot {
		final String id = newId("s");
		final String rev = "1-" + newId("");
		byte[] data;
		String description;
		String auraId;
		List<String> triggerEventIds;
	}

	static String newId(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	static String nextRev(String rev) {
		int dash = rev.indexOf('-');
		return (Integer.parseInt(rev.substring(0, dash)) + 1) + "-" + newId("");
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	// ---------------------------------------------------------------- HTTP

	/** A parsed request. */
	static final class Req {
		final String path;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		byte[] body;
		String token;
		User user;

		Req(String path) {
			this.path = path;
		}

		String get(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		List<String> all(String name) {
			List<String> values = params.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		String need(String name) throws Fail {
			String value = get(name);
			if (value == null || value.length() == 0) {
				throw new Fail(400, "missing " + name);
			}
			return value;
		}

		boolean flag(String name, boolean otherwise) {
			String value = get(name);
			return value == null ? otherwise : Boolean.parseBoolean(value);
		}

		int number(String name, int otherwise) {
			String value = get(name);
			return value == null ? otherwise : (int) Double.parseDouble(value);
		}

		Double decimal(String name) {
			String value = get(name);
			return value == null ? null : Double.valueOf(value);
		}
	}

	/** An answer with an error status. */
	static final class Fail extends Exception {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A reply body with its content type. */
	static final class Reply {
		final byte[] body;
		final String type;

		Reply(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}

		static Reply json(Object json) {
			return new Reply(json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
		}

		static Reply text(String text) {
			return new Reply(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Reply reply;
		try {
			Req req = parse(exchange);
			synchronized (this) {
				reply = route(req);
			}
		} catch (Fail f) {
			status = f.status;
			reply = Reply.json(error(f.getMessage()));
		} catch (JSONException | RuntimeException e) {
			status = 400;
			reply = Reply.json(error(String.valueOf(e)));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("error", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Req parse(HttpExchange exchange) throws IOException, Fail {
		Req req = new Req(exchange.getRequestURI().getRawPath());
		parseForm(exchange.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		} else {
			req.body = body;
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		req.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : req.get("access_token");
		return req;
	}

	private static void parseForm(String form, Map<String, List<String>> params) {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) throws Fail {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				throw new Fail(400, "bad multipart body");
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null) {
				req.files.put(name, data);
			} else {
				req.params.computeIfAbsent(name, k -> new ArrayList<String>()).add(new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf("; " + name + "=\"");
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 4;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- routing

	private Reply route(Req req) throws Fail, JSONException {
		String p = req.path;
		// links and files handed out by this server: no token needed
		if (p.startsWith("/subscribe/")) {
			return Reply.text("Open this link with the app to follow the channel.");
		}
		if (p.startsWith("/phone/screenshots/")) {
			Screenshot shot = screenshots.get(p.substring("/phone/screenshots/".length()));
			return shot == null ? notFound() : new Reply(shot.data, "image/jpeg");
		}
		if (p.equals("/phone/helpPage")) {
			return new Reply("<html><body><h1>Help</h1><p>Point the camera at a picture to see its auras.</p></body></html>"
					.getBytes(StandardCharsets.UTF_8), "text/html");
		}
		if (p.equals("/phone/augmentation/getAugData")) {
			OverlayRec overlay = overlay(req.need("augId"));
			byte[] data = overlay.data != null ? overlay.data : overlay.thumbnail;
			if (data == null) {
				throw new Fail(404, "no data");
			}
			return new Reply(data, "application/octet-stream");
		}
		if (p.startsWith("/phone/videos/")) {
			String id = p.substring("/phone/videos/".length(), p.indexOf('/', "/phone/videos/".length()));
			OverlayRec overlay = overlay(id.endsWith("-0") ? id.substring(0, id.length() - 2) : id);
			if (overlay.data == null) {
				throw new Fail(404, "no data");
			}
			return new Reply(overlay.data, "application/octet-stream");
		}
		if (p.equals("/phone/world/getTrainingImage")) {
			WorldRec world = world(req.need("worldId"));
			if (world.image == null) {
				throw new Fail(404, "no image");
			}
			return new Reply(world.image, "image/jpeg");
		}
		if (p.equals("/oauth/token")) {
			return token(req);
		}
		if (p.equals("/oauth/guests")) {
			return guests();
		}
		if (!p.startsWith("/phone/")) {
			return notFound();
		}
		String userId = req.token == null ? null : accessTokens.get(req.token);
		if (userId == null) {
			throw new Fail(401, "invalid or expired access token");
		}
		req.user = users.get(userId);
		switch (p.substring("/phone".length())) {
		case "/user/upgrade": return upgrade(req);
		case "/user/me": return Reply.json(userJson(req.user));
		case "/user/importData": return importData(req);
		case "/user/changePassword": return changePassword(req);
		case "/user/logout": return logout(req);
		case "/user/edit": return editUser(req);
		case "/channels/get": return Reply.json(channelJson(channel(req.need("id"))));
		case "/channels/getThumbnail": return channelThumbnail(req);
		case "/channels/add": return addChannel(req);
		case "/channels/changePrivacy": return changePrivacy(req);
		case "/channels/remove": return removeChannel(req);
		case "/channels/listOwned": return channelList(req, "owned");
		case "/channels/listSubscribed": return channelList(req, "subscribed");
		case "/channels/listRecommended": return channelList(req, "recommended");
		case "/channels/listPopular": return channelList(req, "popular");
		case "/channels/subscriptions": return subscriptions(req);
		case "/channels/like": return like(req);
		case "/channels/getRating": return rating(req);
		case "/channels/shareLink": return shareLink(req);
		case "/owner/get": return owner(req);
		case "/aura/add": return addAura(req);
		case "/aura/get": return Reply.json(auraDetails(aura(req.need("id"))));
		case "/aura/move": return moveAura(req);
		case "/aura/remove": return removeAura(req);
		case "/aura/byChannel": return aurasByChannel(req);
		case "/aura/getFailed": return failedWorlds(req);
		case "/happenings/nearby": return happeningsNearby(req);
		case "/phone/nearby": return phoneNearby(req);
		case "/search/global": return globalSearch(req);
		case "/augmentation/add": return addOverlay(req);
		case "/augmentation/addUrl": return addOverlayUrl(req);
		case "/augmentation/get": return Reply.json(overlayJson(overlay(req.need("id")), true));
		case "/augmentation/search": return overlaySearch(req);
		case "/augmentation/listOwned": return ownedOverlays(req);
		case "/augmentation/counts": return overlayCounts();
		case "/augmentation/searchBlinkx": return videoSearch(req);
		case "/world/add": return addWorld(req);
		case "/phone/addScreenshot": return addScreenshot(req);
		case "/phone/help": return Reply.text(PHONE + "/helpPage");
		case "/phone/saveUsageEvents": return saveEvents(req, usageEvents);
		case "/phone/saveErrorEvents": return saveEvents(req, errorEvents);
		default: return notFound();
		}
	}

	private static Reply notFound() throws Fail {
		throw new Fail(404, "not found");
	}

	private static Reply ok() throws JSONException {
		return Reply.json(new JSONObject().put("ok", true));
	}

	private static <T> T find(Map<String, T> records, String id, String what) throws Fail {
		T record = records.get(id);
		if (record == null) {
			throw new Fail(404, "no " + what + " " + id);
		}
		return record;
	}

	private ChannelRec channel(String id) throws Fail {
		return find(channels, id, "channel");
	}

	private AuraRec aura(String id) throws Fail {
		return find(auras, id, "aura");
	}

	private WorldRec world(String id) throws Fail {
		return find(worlds, id, "world");
	}

	private OverlayRec overlay(String id) throws Fail {
		return find(overlays, id, "augmentation");
	}

	private static void owner(User user, String ownerId) throws Fail {
		if (!user.id.equals(ownerId)) {
			throw new Fail(403, "not the owner");
		}
	}

	private static void revision(String current, String sent) throws Fail {
		if (!current.equals(sent)) {
			throw new Fail(409, "revision conflict");
		}
	}

	// ---------------------------------------------------------------- accounts

	private User userNamed(String name) {
		for (User user : users.values()) {
			if (name.equals(user.name)) {
				return user;
			}
		}
		return null;
	}

	/** A new access token for the session of the refresh token (a new session when that is null). */
	private JSONObject issueTokens(User user, String refresh) throws JSONException {
		if (refresh == null) {
			refresh = newId("rt");
			refreshTokens.put(refresh, user.id);
		}
		String access = newId("at");
		accessTokens.put(access, user.id);
		sessions.put(access, refresh);
		return userJson(user).put("access_token", access).put("refresh_token", refresh).put("token_type", "bearer");
	}

	private static JSONObject userJson(User user) throws JSONException {
		JSONObject json = new JSONObject().put("user_id", user.id).put("username", user.name);
		if (user.email != null) {
			json.put("email", user.email);
		}
		return json;
	}

	private Reply token(Req req) throws Fail, JSONException {
		String grant = req.need("grant_type");
		User user;
		if (grant.equals("refresh_token")) {
			String userId = refreshTokens.get(req.need("refresh_token"));
			if (userId == null) {
				throw new Fail(401, "invalid refresh token");
			}
			return Reply.json(issueTokens(users.get(userId), req.get("refresh_token")));
		} else if (grant.equals("password")) {
			user = userNamed(req.need("username"));
			if (user == null || !user.password.equals(req.get("password"))) {
				throw new Fail(401, "invalid user name or password");
			}
		} else {
			throw new Fail(400, "unsupported grant_type");
		}
		return Reply.json(issueTokens(user, null));
	}

	private Reply guests() throws JSONException {
		User user = new User();
		user.guest = true;
		user.name = "guest" + (++guestCount) + "-" + user.id.substring(1, 7);
		user.password = newId("p");
		users.put(user.id, user);
		return Reply.json(issueTokens(user, null).put("password", user.password));
	}

	private Reply upgrade(Req req) throws Fail, JSONException {
		String name = req.need("username");
		String password = req.need("password");
		User other = userNamed(name);
		if (other != null && other != req.user) {
			throw new Fail(409, "user name taken");
		}
		req.user.name = name;
		req.user.password = password;
		req.user.guest = false;
		if (req.get("email") != null) {
			req.user.email = req.get("email");
		}
		return Reply.json(userJson(req.user));
	}

	private Reply importData(Req req) throws Fail, JSONException {
		String sourceId = accessTokens.get(req.need("sourceToken"));
		if (sourceId == null) {
			throw new Fail(401, "invalid source token");
		}
		User source = users.get(sourceId);
		if (source != req.user) {
			for (ChannelRec channel : channels.values()) {
				if (channel.ownerId.equals(source.id)) {
					channel.ownerId = req.user.id;
					channel.touch();
				}
			}
			for (AuraRec aura : auras.values()) {
				if (aura.ownerId.equals(source.id)) {
					aura.ownerId = req.user.id;
					aura.touch();
				}
			}
			for (WorldRec world : worlds.values()) {
				if (world.ownerId.equals(source.id)) {
					world.ownerId = req.user.id;
				}
			}
			for (OverlayRec overlay : overlays.values()) {
				if (source.id.equals(overlay.ownerId)) {
					overlay.ownerId = req.user.id;
				}
			}
			req.user.subscriptions.addAll(source.subscriptions);
			source.subscriptions.clear();
		}
		return ok();
	}

	private Reply changePassword(Req req) throws Fail, JSONException {
		if (!req.user.password.equals(req.get("oldPassword"))) {
			throw new Fail(400, "wrong password");
		}
		req.user.password = req.need("newPassword");
		return ok();
	}

	private Reply logout(Req req) throws JSONException {
		String refresh = sessions.get(req.token);
		refreshTokens.remove(refresh);
		for (Map.Entry<String, String> session : new ArrayList<Map.Entry<String, String>>(sessions.entrySet())) {
			if (session.getValue().equals(refresh)) {
				accessTokens.remove(session.getKey());
				sessions.remove(session.getKey());
			}
		}
		return ok();
	}

	private Reply editUser(Req req) throws Fail, JSONException {
		req.user.email = req.need("email");
		return ok();
	}

	private Reply owner(Req req) throws Fail, JSONException {
		User user = users.get(req.need("id"));
		if (user == null) {
			throw new Fail(404, "no user");
		}
		return Reply.json(new JSONObject().put("id", user.id).put("name", user.name));
	}

	// ---------------------------------------------------------------- channels

	private JSONObject channelJson(ChannelRec channel) throws JSONException {
		return new JSONObject().put("id", channel.id).put("rev", channel.rev).put("name", channel.name)
				.put("description", channel.description).put("privacy", channel.privacy).put("ownerId", channel.ownerId)
				.put("isDefault", channel.isDefault).put("creationTime", channel.creationTime)
				.put("updateTime", channel.updateTime);
	}

	private static String privacyName(String value) throws Fail {
		if ("0".equals(value)) {
			return "public";
		} else if ("1".equals(value)) {
			return "private";
		}
		throw new Fail(400, "bad privacy " + value);
	}

	/** The user's default channel of that privacy, made on first use. */
	private ChannelRec defaultChannel(User user, String privacy) {
		for (ChannelRec channel : channels.values()) {
			if (channel.isDefault && channel.ownerId.equals(user.id) && channel.privacy.equals(privacy)) {
				return channel;
			}
		}
		ChannelRec channel = new ChannelRec();
		channel.name = user.name + ("public".equals(privacy) ? " (public)" : " (private)");
		channel.description = "";
		channel.privacy = privacy;
		channel.ownerId = user.id;
		channel.isDefault = true;
		channels.put(channel.id, channel);
		return channel;
	}

	private Reply channelThumbnail(Req req) throws Fail {
		ChannelRec channel = channel(req.need("id"));
		if (channel.image != null) {
			return new Reply(channel.image, "image/jpeg");
		}
		if (placeholderIcon == null) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, 0x3366AA);
				}
			}
			placeholderIcon = encodePng(image);
		}
		return new Reply(placeholderIcon, "image/png");
	}

	private Reply addChannel(Req req) throws Fail, JSONException {
		ChannelRec channel = new ChannelRec();
		channel.name = req.need("caption");
		channel.description = req.get("description");
		channel.privacy = req.get("privacy") == null ? "public" : privacyName(req.get("privacy"));
		channel.ownerId = req.user.id;
		channel.image = req.files.get("image");
		channels.put(channel.id, channel);
		return Reply.json(new JSONObject().put("id", channel.id).put("rev", channel.rev));
	}

	private Reply changePrivacy(Req req) throws Fail, JSONException {
		ChannelRec channel = channel(req.need("channelId"));
		owner(req.user, channel.ownerId);
		revision(channel.rev, req.need("channelRev"));
		channel.privacy = privacyName(req.need("privacy"));
		channel.touch();
		return Reply.json(new JSONObject().put("id", channel.id).put("rev", channel.rev));
	}

	private Reply removeChannel(Req req) throws Fail, JSONException {
		ChannelRec channel = channel(req.need("channelId"));
		owner(req.user, channel.ownerId);
		revision(channel.rev, req.need("channelRev"));
		channels.remove(channel.id);
		auras.values().removeIf(aura -> aura.channelId.equals(channel.id));
		for (User user : users.values()) {
			user.subscriptions.remove(channel.id);
		}
		return ok();
	}

	private boolean visible(ChannelRec channel, User user) {
		return "public".equals(channel.privacy) || channel.ownerId.equals(user.id);
	}

	private Reply channelList(Req req, String kind) throws JSONException {
		List<ChannelRec> list = new ArrayList<ChannelRec>();
		for (ChannelRec channel : channels.values()) {
			boolean own = channel.ownerId.equals(req.user.id);
			boolean subscribed = req.user.subscriptions.contains(channel.id);
			if (kind.equals("owned") ? own
					: kind.equals("subscribed") ? subscribed && visible(channel, req.user)
					: !own && !subscribed && "public".equals(channel.privacy)) {
				list.add(channel);
			}
		}
		if (kind.equals("popular")) {
			list.sort((a, b) -> b.likes.size() - a.likes.size());
		} else if (kind.equals("recommended")) {
			list.sort((a, b) -> b.updateTime - a.updateTime);
		}
		int limit = req.number("limit", list.size());
		JSONArray results = new JSONArray();
		for (ChannelRec channel : list.subList(0, Math.min(limit, list.size()))) {
			results.put(new JSONObject().put("id", channel.id).put("doc", channelJson(channel)));
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	private Reply subscriptions(Req req) throws Fail, JSONException {
		for (String id : req.all("addId")) {
			req.user.subscriptions.add(channel(id).id);
		}
		for (String id : req.all("removeId")) {
			req.user.subscriptions.remove(id);
		}
		return Reply.json(new JSONObject().put("ok", true).put("subscriptions", new JSONArray(req.user.subscriptions)));
	}

	private Reply like(Req req) throws Fail, JSONException {
		channel(req.need("channelId")).likes.add(req.user.id);
		return ok();
	}

	private Reply rating(Req req) throws Fail, JSONException {
		ChannelRec channel = channel(req.need("id"));
		return Reply.json(new JSONObject().put("liked", channel.likes.contains(req.user.id)).put("score", channel.likes.size()));
	}

	private Reply shareLink(Req req) throws Fail, JSONException {
		String id = req.need("id");
		// an aura is shared through its channel
		String channelId = auras.containsKey(id) ? auras.get(id).channelId : channel(id).id;
		return Reply.json(new JSONObject().put("shareLink", BASE + "/subscribe/" + channelId));
	}

	// ---------------------------------------------------------------- auras and worlds

	private JSONObject auraJson(AuraRec aura, User user, boolean images) throws JSONException {
		WorldRec world = worlds.get(aura.worldId);
		ChannelRec channel = channels.get(aura.channelId);
		JSONObject json = new JSONObject().put("auraId", aura.id).put("auraRev", aura.rev).put("worldId", aura.worldId)
				.put("name", aura.name).put("channelId", aura.channelId).put("channelName", channel.name)
				.put("creatorUsername", users.get(aura.ownerId).name).put("owned", aura.ownerId.equals(user.id))
				.put("subscribed", user.subscriptions.contains(aura.channelId));
		if (world.latitude != null && world.longitude != null) {
			json.put("latitude", world.latitude).put("longitude", world.longitude);
		}
		if (images && world.image != null) {
			json.put("thumbnail", Base64.getEncoder().encodeToString(world.image));
		}
		return json;
	}

	private JSONObject auraDetails(AuraRec aura) throws JSONException {
		WorldRec world = worlds.get(aura.worldId);
		JSONObject json = new JSONObject().put("id", aura.id).put("rev", aura.rev).put("channelId", aura.channelId)
				.put("name", aura.name).put("triggerId", aura.worldId).put("creationTime", aura.creationTime)
				.put("updateTime", aura.updateTime);
		if (world.latitude != null && world.longitude != null) {
			json.put("latitude", world.latitude).put("longitude", world.longitude);
		}
		return json;
	}

	private Reply addWorld(Req req) throws Fail, JSONException {
		WorldRec world = new WorldRec();
		world.name = req.get("name");
		world.ownerId = req.user.id;
		world.latitude = req.decimal("latitude");
		world.longitude = req.decimal("longitude");
		world.image = req.files.get("image");
		world.ok = world.image != null && dimensions(world.image) != null;
		worlds.put(world.id, world);
		return Reply.json(new JSONObject().put("id", world.id).put("ok", world.ok));
	}

	private Reply failedWorlds(Req req) throws JSONException {
		JSONArray failed = new JSONArray();
		for (WorldRec world : worlds.values()) {
			if (!world.ok && world.ownerId.equals(req.user.id)) {
				failed.put(new JSONObject().put("world", new JSONObject().put("_id", world.id)));
			}
		}
		return Reply.json(failed);
	}

	private Reply addAura(Req req) throws Fail, JSONException {
		OverlayRec overlay = overlay(req.need("augId"));
		WorldRec world = world(req.need("worldId"));
		if (!world.ok) {
			throw new Fail(400, "world has no usable trigger image");
		}
		ChannelRec channel;
		if (req.get("channelId") != null) {
			channel = channel(req.get("channelId"));
			owner(req.user, channel.ownerId);
		} else {
			channel = defaultChannel(req.user, privacyName(req.need("privacy")));
		}
		AuraRec aura = new AuraRec();
		aura.name = req.get("name");
		aura.overlayId = overlay.id;
		aura.worldId = world.id;
		aura.anchorPoints = req.get("anchorPoints");
		aura.channelId = channel.id;
		aura.ownerId = req.user.id;
		auras.put(aura.id, aura);
		channel.touch();
		return Reply.json(new JSONObject().put("auraId", aura.id).put("channelId", channel.id).put("_id", aura.id)
				.put("_rev", aura.rev));
	}

	private Reply moveAura(Req req) throws Fail, JSONException {
		AuraRec aura = aura(req.need("id"));
		owner(req.user, aura.ownerId);
		revision(aura.rev, req.need("rev"));
		String to = req.need("to");
		ChannelRec channel = channels.containsKey(to) ? channels.get(to) : defaultChannel(req.user, privacyName(to));
		owner(req.user, channel.ownerId);
		aura.channelId = channel.id;
		aura.touch();
		return Reply.json(new JSONObject().put("id", aura.id).put("rev", aura.rev));
	}

	private Reply removeAura(Req req) throws Fail, JSONException {
		AuraRec aura = aura(req.need("linkId"));
		owner(req.user, aura.ownerId);
		revision(aura.rev, req.need("linkRev"));
		auras.remove(aura.id);
		return ok();
	}

	private Reply aurasByChannel(Req req) throws Fail, JSONException {
		ChannelRec channel = channel(req.need("channelId"));
		JSONArray results = new JSONArray();
		if (visible(channel, req.user)) {
			for (AuraRec aura : auras.values()) {
				if (aura.channelId.equals(channel.id)) {
					results.put(auraJson(aura, req.user, req.flag("includeImages", true)));
				}
			}
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	/** Distance in degrees, the longitude difference scaled by latLongRatio. */
	private static double distance(WorldRec world, double latitude, double longitude, double ratio) {
		double dLat = world.latitude - latitude;
		double dLong = (world.longitude - longitude) * ratio;
		return Math.sqrt(dLat * dLat + dLong * dLong);
	}

	private Reply happeningsNearby(Req req) throws Fail, JSONException {
		double latitude = Double.parseDouble(req.need("latitude"));
		double longitude = Double.parseDouble(req.need("longitude"));
		double range = Double.parseDouble(req.need("distance"));
		double ratio = req.get("latLongRatio") == null ? 1.0 : Double.parseDouble(req.get("latLongRatio"));
		List<AuraRec> found = new ArrayList<AuraRec>();
		for (AuraRec aura : auras.values()) {
			WorldRec world = worlds.get(aura.worldId);
			if (world.latitude != null && world.longitude != null && visible(channels.get(aura.channelId), req.user)
					&& distance(world, latitude, longitude, ratio) <= range) {
				found.add(aura);
			}
		}
		found.sort((a, b) -> Double.compare(distance(worlds.get(a.worldId), latitude, longitude, ratio),
				distance(worlds.get(b.worldId), latitude, longitude, ratio)));
		JSONArray results = new JSONArray();
		for (AuraRec aura : found.subList(0, Math.min(req.number("limit", 10), found.size()))) {
			results.put(auraJson(aura, req.user, req.flag("includeImages", true)));
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	/**
	 * The auras the user sees (own, or in a subscribed channel), near the location when one is sent:
	 * the links and worlds the app does not have at their current revision, and the known ones that are
	 * gone under "deleted".
	 */
	private Reply phoneNearby(Req req) throws JSONException {
		Double latitude = req.decimal("latitude");
		Double longitude = req.decimal("longitude");
		double range = req.get("distance") == null ? 0.005 : Double.parseDouble(req.get("distance"));
		Map<String, String> knownLinks = new HashMap<String, String>();
		Map<String, String> knownWorlds = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> param : req.params.entrySet()) {
			if (param.getKey().startsWith("l_")) {
				knownLinks.put(param.getKey().substring(2), param.getValue().get(0));
			} else if (param.getKey().startsWith("w_")) {
				knownWorlds.put(param.getKey().substring(2), param.getValue().get(0));
			}
		}
		Set<String> visibleLinks = new HashSet<String>();
		Set<String> usedWorlds = new HashSet<String>();
		JSONArray links = new JSONArray();
		JSONArray worldList = new JSONArray();
		int limit = req.number("limit", 20);
		for (AuraRec aura : auras.values()) {
			WorldRec world = worlds.get(aura.worldId);
			boolean seen = aura.ownerId.equals(req.user.id) || req.user.subscriptions.contains(aura.channelId);
			boolean near = latitude == null || longitude == null || world.latitude == null || world.longitude == null
					|| distance(world, latitude, longitude, 1.0) <= range;
			if (!seen || !near) {
				continue;
			}
			visibleLinks.add(aura.id);
			usedWorlds.add(world.id);
			if (aura.rev.equals(knownLinks.get(aura.id)) || links.length() >= limit) {
				continue;
			}
			links.put(linkJson(aura));
			if (!world.rev.equals(knownWorlds.get(world.id)) && req.flag("includeWorlds", true)) {
				knownWorlds.put(world.id, world.rev);
				worldList.put(worldJson(world, req.flag("includeThumbnails", true), req.flag("includeModelData", true)));
			}
		}
		JSONArray deletedLinks = new JSONArray();
		for (String id : knownLinks.keySet()) {
			if (!visibleLinks.contains(id)) {
				deletedLinks.put(id);
			}
		}
		JSONArray deletedWorlds = new JSONArray();
		for (String id : knownWorlds.keySet()) {
			if (!usedWorlds.contains(id)) {
				deletedWorlds.put(id);
			}
		}
		JSONObject deleted = new JSONObject().put("links", deletedLinks).put("augs", new JSONArray()).put("worlds", deletedWorlds);
		return Reply.json(new JSONObject().put("worlds", worldList).put("links", links).put("deleted", deleted));
	}

	private JSONObject linkJson(AuraRec aura) throws JSONException {
		OverlayRec overlay = overlays.get(aura.overlayId);
		JSONArray anchors = new JSONArray();
		if (aura.anchorPoints != null) {
			for (String point : aura.anchorPoints.trim().split("\\)\\s*")) {
				String[] xyz = point.replace("(", "").split(",");
				if (xyz.length == 3) {
					anchors.put(new JSONObject().put("x", Double.parseDouble(xyz[0].trim()))
							.put("y", Double.parseDouble(xyz[1].trim())).put("z", Double.parseDouble(xyz[2].trim())));
				}
			}
		}
		return new JSONObject().put("uuid", aura.id).put("worlduuid", aura.worldId).put("augId", overlay.id)
				.put("rev", aura.rev).put("augRev", overlay.rev).put("name", aura.name).put("auraId", aura.id)
				.put("channelId", aura.channelId).put("augDataUrl", dataUrl(overlay)).put("anchorPoints", anchors)
				.put("actions", new JSONArray()).put("augType", overlay.augType)
				.put("creatorUsername", users.get(aura.ownerId).name).put("layer", "0").put("loop", true);
	}

	private static JSONObject worldJson(WorldRec world, boolean thumbnail, boolean modelData) throws JSONException {
		JSONObject json = new JSONObject().put("worldId", world.id).put("worldRev", world.rev);
		if (world.latitude != null && world.longitude != null) {
			json.put("latitude", world.latitude).put("longitude", world.longitude);
		}
		if (thumbnail && world.image != null) {
			json.put("thumbnail", Base64.getEncoder().encodeToString(world.image));
		}
		if (modelData && world.image != null) {
			// the tracking data is made on the device from the trigger image
			json.put("modelData", Base64.getEncoder().encodeToString(world.image));
		}
		return json;
	}

	private Reply globalSearch(Req req) throws JSONException {
		String text = req.get("searchText") == null ? "" : req.get("searchText").toLowerCase(Locale.ROOT);
		String type = req.get("type") == null ? "all" : req.get("type");
		boolean images = req.flag("includeImages", false);
		JSONArray results = new JSONArray();
		if (!type.equals("auras")) {
			for (ChannelRec channel : channels.values()) {
				if (visible(channel, req.user) && matches(text, channel.name, channel.description)) {
					JSONObject doc = new JSONObject().put("id", channel.id).put("rev", channel.rev).put("name", channel.name)
							.put("username", users.get(channel.ownerId).name);
					if (images && channel.image != null) {
						doc.put("imageData", Base64.getEncoder().encodeToString(channel.image));
					}
					results.put(new JSONObject().put("type", "channel").put("doc", doc));
				}
			}
		}
		if (!type.equals("channels")) {
			for (AuraRec aura : auras.values()) {
				WorldRec world = worlds.get(aura.worldId);
				if (visible(channels.get(aura.channelId), req.user) && matches(text, aura.name, null)) {
					JSONObject doc = new JSONObject().put("id", aura.id).put("rev", aura.rev).put("name", aura.name)
							.put("triggerId", aura.worldId).put("channelId", aura.channelId)
							.put("username", users.get(aura.ownerId).name);
					if (world.latitude != null && world.longitude != null) {
						doc.put("latitude", world.latitude).put("longitude", world.longitude);
					}
					if (images && world.image != null) {
						doc.put("imageData", Base64.getEncoder().encodeToString(world.image));
					}
					results.put(new JSONObject().put("type", "aura").put("doc", doc));
				}
			}
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	private static boolean matches(String text, String name, String description) {
		return text.length() == 0 || (name != null && name.toLowerCase(Locale.ROOT).contains(text))
				|| (description != null && description.toLowerCase(Locale.ROOT).contains(text));
	}

	// ---------------------------------------------------------------- overlays

	private static String dataUrl(OverlayRec overlay) {
		if (overlay.url != null) {
			return overlay.url;
		}
		return "image".equals(overlay.augType) ? PHONE + "/augmentation/getAugData?augId=" + overlay.id
				: PHONE + "/videos/" + overlay.id + "-0/video_ep_128k.mp4";
	}

	private JSONObject overlayJson(OverlayRec overlay, boolean images) throws JSONException {
		JSONObject json = new JSONObject().put("id", overlay.id).put("augRevId", overlay.rev).put("name", overlay.name)
				.put("augType", overlay.augType).put("augDataUrl", dataUrl(overlay)).put("width", overlay.width)
				.put("height", overlay.height).put("loop", true);
		if (images && overlay.thumbnail != null) {
			json.put("image", Base64.getEncoder().encodeToString(overlay.thumbnail));
		}
		return json;
	}

	private Reply addOverlay(Req req) throws Fail, JSONException {
		byte[] data = req.files.get("augData");
		if (data == null) {
			throw new Fail(400, "missing augData");
		}
		OverlayRec overlay = new OverlayRec();
		overlay.name = req.get("name");
		overlay.ownerId = req.user.id;
		overlay.data = data;
		overlay.crop = req.get("crop");
		int[] size = dimensions(data);
		overlay.augType = size != null ? "image" : req.get("augType") == null ? "video" : req.get("augType");
		if (size != null) {
			overlay.width = size[0];
			overlay.height = size[1];
			overlay.thumbnail = data;
		}
		overlays.put(overlay.id, overlay);
		return Reply.json(overlayJson(overlay, true));
	}

	private Reply addOverlayUrl(Req req) throws Fail, JSONException {
		OverlayRec overlay = new OverlayRec();
		overlay.name = req.get("name");
		overlay.ownerId = req.user.id;
		overlay.url = req.need("url");
		overlay.augType = "video";
		overlay.thumbnail = req.files.get("image");
		overlays.put(overlay.id, overlay);
		return Reply.json(overlayJson(overlay, true));
	}

	private Reply overlaySearch(Req req) throws JSONException {
		String text = req.get("searchText") == null ? "" : req.get("searchText").toLowerCase(Locale.ROOT);
		String type = req.get("augType");
		List<OverlayRec> found = new ArrayList<OverlayRec>();
		for (OverlayRec overlay : overlays.values()) {
			if ((type == null || type.equals(overlay.augType)) && matches(text, overlay.name, null)) {
				found.add(overlay);
			}
		}
		JSONArray results = new JSONArray();
		for (OverlayRec overlay : page(found, req.number("skip", 0), req.number("limit", 20))) {
			results.put(overlayJson(overlay, req.flag("includeImages", false)));
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	private Reply ownedOverlays(Req req) throws JSONException {
		List<OverlayRec> owned = new ArrayList<OverlayRec>();
		for (OverlayRec overlay : overlays.values()) {
			if (req.user.id.equals(overlay.ownerId)) {
				owned.add(overlay);
			}
		}
		JSONArray results = new JSONArray();
		for (OverlayRec overlay : page(owned, req.number("skip", 0), req.number("limit", 20))) {
			results.put(new JSONObject().put("id", overlay.id).put("doc", overlayJson(overlay, req.flag("includeImages", false))));
		}
		return Reply.json(new JSONObject().put("results", results));
	}

	private static <T> List<T> page(List<T> list, int skip, int limit) {
		int from = Math.min(skip, list.size());
		return list.subList(from, Math.min(from + limit, list.size()));
	}

	private Reply overlayCounts() throws JSONException {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (OverlayRec overlay : overlays.values()) {
			counts.merge(overlay.augType, 1, Integer::sum);
		}
		JSONObject augType = new JSONObject();
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			augType.put(count.getKey(), count.getValue());
		}
		return Reply.json(new JSONObject().put("augType", augType));
	}

	/** Video search over the videos given by URL. */
	private Reply videoSearch(Req req) throws JSONException {
		String text = req.get("searchText") == null ? "" : req.get("searchText").toLowerCase(Locale.ROOT);
		JSONArray results = new JSONArray();
		for (OverlayRec overlay : overlays.values()) {
			if (overlay.url != null && matches(text, overlay.name, null) && results.length() < req.number("maxResults", 20)) {
				JSONObject json = new JSONObject().put("url", overlay.url).put("name", overlay.name);
				if (overlay.thumbnail != null) {
					json.put("thumbnailUrl", PHONE + "/augmentation/getAugData?augId=" + overlay.id);
				}
				results.put(json);
			}
		}
		return Reply.json(results);
	}

	// ---------------------------------------------------------------- screenshots and events

	private Reply addScreenshot(Req req) throws Fail, JSONException {
		Screenshot shot = new Screenshot();
		shot.data = req.files.get("data");
		if (shot.data == null) {
			throw new Fail(400, "missing data");
		}
		shot.description = req.get("description");
		shot.auraId = req.get("auraId");
		shot.triggerEventIds = req.all("triggerEventId");
		screenshots.put(shot.id, shot);
		return Reply.json(new JSONObject().put("id", shot.id).put("rev", shot.rev).put("url", PHONE + "/screenshots/" + shot.id));
	}

	private Reply saveEvents(Req req, List<String> events) throws Fail, JSONException {
		JSONArray batch = new JSONArray(req.need("data"));
		for (int i = 0; i < batch.length(); i++) {
			events.add(batch.get(i).toString());
		}
		return Reply.json(new JSONObject().put("ok", true).put("saved", batch.length()));
	}

	// ---------------------------------------------------------------- images

	/** Width and height of an image, or null when the bytes are no image. */
	private static int[] dimensions(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			return image == null ? null : new int[] {image.getWidth(), image.getHeight()};
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] encodePng(BufferedImage image) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
