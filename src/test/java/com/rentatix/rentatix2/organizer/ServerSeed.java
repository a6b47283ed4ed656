package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;

import com.rentatix.server.ApiStandIn;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/** Data put on the server stand-in through its web API, as another phone would. */
final class ServerSeed {
	/** The seeded user's access token. */
	final String token;

	private ServerSeed(String token) {
		this.token = token;
	}

	/** A new guest, or with a name a registered user of that name (password "pw"). */
	static ServerSeed user(String name) throws Exception {
		// Started here too, since a class setup can seed data before any test starts the app.
		ApiStandIn.start();
		// The guest request carries no token and an empty form.
		final ServerSeed user = new ServerSeed(new JSONObject(post("/oauth/guests", null, "")).getString("access_token"));
		if (name != null) {
			// Only the status of the upgrade is checked; its body is ignored.
			user.call("/user/upgrade", "username=" + name + "&password=pw");
		}
		return user;
	}

	/** A public channel of this user; returns its id. */
	String channel(String name) throws Exception {
		// The caption is URL-encoded; the answer's "id" is the channel id.
		return new JSONObject(call("/channels/add", "caption=" + URLEncoder.encode(name, "UTF-8"))).getString("id");
	}

	void like(String channelId) throws Exception {
		call("/channels/like", "channelId=" + channelId);
	}

	/** An aura in the channel at the place (a trigger image taken there); returns its id. */
	String aura(String name, String channelId, double latitude, double longitude) throws Exception {
		final String overlay = new JSONObject(call("/augmentation/addUrl", "name=Boats&url="
				+ URLEncoder.encode("http://127.0.0.1:" + ApiStandIn.PORT + "/phone/videos/boats.mp4", "UTF-8"))).getString("id");
		final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		// The token and coordinates go in the query string; the multipart body carries only the
		// image.
		final String world = new JSONObject(multipart("/phone/world/add", token, "latitude=" + latitude + "&longitude="
				+ longitude, png.toByteArray())).getString("id");
		// The aura's id comes back under "auraId", not "id".
		return new JSONObject(call("/aura/add", "name=" + URLEncoder.encode(name, "UTF-8") + "&augId=" + overlay
				+ "&worldId=" + world + "&channelId=" + channelId)).getString("auraId");
	}

	String call(String path, String form) throws Exception {
		// Every instance call goes under /phone with this user's token.
		return post("/phone" + path, token, form);
	}

	/**
	 * With a null token no query string is added; the form is sent as given, so callers encode
	 * values that need it.
	 */
	private static String post(String path, String token, String form) throws Exception {
		final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiStandIn.PORT + path
				+ (token == null ? "" : "?access_token=" + token)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Writing the body with doOutput set makes this a POST.
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return read(c);
	}

	private static String multipart(String path, String token, String form, byte[] image) throws Exception {
		final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiStandIn.PORT + path
				+ "?access_token=" + token + "&" + form).openConnection();
		c.setDoOutput(true);
		// The boundary XyZ must match the markers written into the body below.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		final OutputStream out = c.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"t.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(image);
		out.write("\r\n--XyZ--\r\n".getBytes("ISO-8859-1"));
		return read(c);
	}

	private static String read(HttpURLConnection c) throws Exception {
		// Reading the response code sends the request; a non-200 answer fails with the URL as the
		// message, before any body is read.
		assertEquals(c.getURL().toString(), 200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
