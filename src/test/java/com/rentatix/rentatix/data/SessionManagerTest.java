/*
 * Exercises SessionManager directly, without the app's DataManager: the test application is a
 * plain Application, and each session is built on the "Rentatix" preferences with a main-looper
 * handler and the server URLs from the rentatix_servers.json asset. A listener records "logon",
 * "error <code>" and "logoff" into events, and awaitEvent waits for one of them and then clears
 * the list. Calls go through sendRequest in call, or through a DownloadTask run on the test thread
 * in tries. Preferences persist between sessions of one test unless a test clears them.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.server.ApiStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The session against the server stand-in: guest logon, taken name, login with import, 401 refresh, retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {
	@Rule
	public final AppReset appReset = new AppReset();

	SharedPreferences prefs;
	SessionManager session;
	final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiStandIn.start();
	}

	@Before
	public void setUp() throws Exception {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Rentatix", Context.MODE_PRIVATE);
		session = newSession();
	}

	/** A session manager on the app's preferences and server setting, as DataManager makes it. */
	SessionManager newSession() throws Exception {
		SessionManager sm = new SessionManager(prefs, new Handler(Looper.getMainLooper()));
		sm.loadServerUrls(new JSONObject(IOUtils.toString(
				RuntimeEnvironment.getApplication().getAssets().open("rentatix_servers.json"), "UTF-8")));
		sm.addLogonListener(new SessionManagerLogonEvents() {
			@Override
			public void onLogon() {
				events.add("logon");
			}

			@Override
			public void onLogonError(int code) {
				events.add("error " + code);
			}

			@Override
			public void onLogoff() {
				events.add("logoff");
			}
		});
		return sm;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			// Idles the main looper before each sleep, because the session posts its callbacks
			// through a main-looper handler; gives up after about ten seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	void awaitEvent(String event) throws InterruptedException {
		await(() -> events.contains(event));
		// Clearing drops every other recorded event too, so a later wait for the same string needs
		// a new event.
		events.clear();
	}

	/** Registers a new user from a fresh guest session; returns the user name. */
	String register(String password) throws InterruptedException {
		session.autoLogon();
		awaitEvent("logon");
		String name = "user" + System.nanoTime();
		session.upgradeOrGuestLogon(name, password, name + "@example.org");
		awaitEvent("logon");
		return name;
	}

	/** Sends a call (path with its query) with the given retries; returns the result or the error code. */
	Object call(String path, int retries) throws InterruptedException {
		final Object[] answer = new Object[1];
		ApiRequest request = new ApiRequest(ServerType.PHONE, path);
		request.setCallback(new Callback() {
			@Override
			public void onSuccess(Object result) {
				answer[0] = result;
			}

			@Override
			public void onError(int resId) {
				// An error arrives as a string resource id, a success as the server's object.
				answer[0] = resId;
			}
		});
		request.setRetryCount(retries);
		session.sendRequest(7, request);
		await(() -> answer[0] != null);
		return answer[0];
	}

	Object answer;

	/** Runs a call allowing five retries through the session's retry handler; returns the number of tries. */
	int tries(String path) {
		final int[] calls = new int[1];
		final SessionRetryHandler handler = new SessionRetryHandler(session);
		ApiRequest request = new ApiRequest(ServerType.PHONE, path);
		request.setRetryCount(5);
		request.setCallback(new Callback() {
			@Override
			public void onSuccess(Object result) {
				answer = result;
			}

			@Override
			public void onError(int resId) {
				answer = resId;
			}
		});
		// Runs the transfer synchronously; the retry decider records the latest count it is given
		// and defers to SessionRetryHandler. Counts start at 1, so for a missing path checked at
		// counts 1, 2 and 3 calls[0] ends as 3, the number of tries.
		new DownloadTask(session, request, 8, (short) 0).run((exception, count, context) -> {
			calls[0] = count;
			return handler.retryRequest(exception, count, context);
		});
		return calls[0];
	}

	@Test
	public void guestLogonAndRestart() throws Exception {
		assertTrue(session.isGuest());
		session.autoLogon();
		awaitEvent("logon");
		assertFalse(session.isGuest());
		// After autoLogon the mode is SUPERGUEST, the token is stored in preferences, and /user/me
		// returns this session's user id.
		assertEquals(SessionManager.UserMode.SUPERGUEST, session.userMode);
		assertNotNull(prefs.getString("AccessToken", null));
		assertEquals(session.getUserId(), ((JSONObject) call("/user/me", 1)).getString("user_id"));
		// the next start logs the same guest on again with its stored account
		SessionManager restarted = newSession();
		restarted.autoLogon();
		awaitEvent("logon");
		assertEquals(session.getUserId(), restarted.getUserId());
	}

	@Test
	public void takenUserNameIsRefused() throws Exception {
		String name = register("secret1");
		assertTrue(session.isLoggedIn());
		assertEquals(name, session.getUserName());
		assertEquals(name + "@example.org", session.getSessionInfo().email);

		// Cleared so that the next session starts as a new guest; its upgrade to the registered
		// name fails with rentatix_usernameTakenError and leaves it not logged in.
		prefs.edit().clear().commit();
		session = newSession();
		session.autoLogon();
		awaitEvent("logon");
		session.upgradeOrGuestLogon(name, "other", null);
		awaitEvent("error " + R.string.rentatix_usernameTakenError);
		assertFalse(session.isLoggedIn());
	}

	@Test
	public void loginImportsTheGuestData() throws Exception {
		String name = register("secret2");
		String userId = session.getUserId();
		prefs.edit().clear().commit();
		session = newSession();
		session.autoLogon();
		awaitEvent("logon");
		// A channel made by the guest before logon; listOwned is polled until the logged-in user
		// owns it.
		String guestChannel = ((JSONObject) call("/channels/add?caption=Guest", 1)).getString("id");

		session.logon(name, "secret2");
		awaitEvent("logon");
		assertTrue(session.isLoggedIn());
		assertEquals(userId, session.getUserId());
		assertTrue(session.matchesPassword("secret2"));
		// the guest's channel now belongs to the user
		await(() -> {
			try {
				return call("/channels/listOwned", 1).toString().contains(guestChannel);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void expiredTokenIsRefreshedOn401() throws Exception {
		register("secret4");
		String stale = session.accessToken;
		// Replaced with a value the server refuses: the call still returns the user id, and the
		// session ends with a new token, also stored in preferences.
		session.accessToken = "expired";
		assertEquals(session.getUserId(), ((JSONObject) call("/user/me", 1)).getString("user_id"));
		assertNotEquals(stale, session.accessToken);
		assertEquals(session.accessToken, prefs.getString("AccessToken", null));
	}

	@Test
	public void retryLimits() throws Exception {
		register("secret5");
		String phone = SessionManager.phoneBaseUrl;
		// A 404 is retried at count 2 but not at count 3; 400, 409, 500 and 503 are not retried
		// even at count 1, nor is a 401 for a URL outside phoneBaseUrl.
		assertFalse(session.shouldRetry(new HttpResponseException(404, ""), 3, phone + "/x"));
		assertTrue(session.shouldRetry(new HttpResponseException(404, ""), 2, phone + "/x"));
		for (int status : new int[] {400, 409, 500, 503}) {
			assertFalse(session.shouldRetry(new HttpResponseException(status, ""), 1, phone + "/x"));
		}
		assertFalse(session.shouldRetry(new HttpResponseException(401, ""), 1, "http://elsewhere.example/x"));

		// through the transport: a missing path is tried three times (retries allow five), a conflict once
		assertEquals(3, tries("/no/such/path"));
		String channelId = ((JSONObject) call("/channels/add?caption=Mine", 1)).getString("id");
		// A stale channelRev gets one try only, and the delivered error is
		// rentatix_usernameTakenError's id, kept in answer by the callback in tries.
		assertEquals(1, tries("/channels/changePrivacy?privacy=1&channelRev=1-stale&channelId=" + channelId));
		assertEquals(R.string.rentatix_usernameTakenError, answer);
	}
}
