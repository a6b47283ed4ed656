/*
 * Runs account actions (register, email and password change, logout, login) through the app's own
 * DataManager against ApiStandIn. Every outcome lands as a string in the shared results list:
 * startApp adds "loaded" or "fail <code>", and Recorder and the anonymous action subclasses add
 * "done" or "error <string id>". run clears the list, executes an action and returns the first
 * entry. Each test starts the app first, since run needs the dm field that startApp sets.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChangeEmailAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.LogonAction;
import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.LocationTracker;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.server.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The account jobs through the app's own start and actions, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionActionsTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/**
	 * Shared by every callback of the test; run and logoutThenLogin clear it before waiting, so an
	 * entry left from an earlier step is not read as the next outcome.
	 */
	final List<String> results = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		ApiStandIn.start();
	}

	/** The background services are singletons that outlive a test's app: none is taken over from or left to another test. */
	@Before
	@After
	public void stopServices() {
		// Runs before and after each test, so neither sync singleton started elsewhere delivers
		// into this test's session or database.
		AuraSyncManager.stop();
		LocationTracker.stop();
	}

	/** Starts the app's setup (as the splash screen does) and waits for it to finish. */
	void startApp() throws InterruptedException {
		dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
		dm.start(new LaunchOptions(), new RentatixSetupCallback() {
			@Override
			public void onLoaded() {
				results.add("loaded");
			}

			@Override
			public void onLoadWarning(int code) {
			}

			@Override
			public void onLoadFail(int code) {
				results.add("fail " + code);
			}
		});
		SessionManagerTest.await(() -> !results.isEmpty());
		// Warnings are not recorded, so the list can only read "[loaded]" or "[fail <code>]" here.
		assertEquals("[loaded]", results.toString());
	}

	@Test
	public void appStartObtainsGuestSession() throws Exception {
		startApp();
		SessionManager sm = dm.getSessionManager();
		// The app's start has already logged the session on: not a guest, with a user id and an
		// access token.
		assertFalse(sm.isGuest());
		assertNotNull(sm.getUserId());
		assertNotNull(sm.accessToken);
	}

	/** Records an action's outcome as "done" or "error <string id>". */
	final class Recorder<T> implements ActionCallback<T> {
		@Override
		public void onFinished(DataManagerAction<T> source, T result) {
			results.add("done");
		}

		@Override
		public void onFailed(DataManagerAction<T> source, ResourceString error) {
			results.add("error " + error.getResId());
		}
	}

	DataManager dm;

	/** Runs the action and waits for its outcome. */
	String run(DataManagerAction<?> action) throws InterruptedException {
		results.clear();
		dm.execute(action);
		SessionManagerTest.await(() -> !results.isEmpty());
		return results.get(0);
	}

	/** Registers a new user with MeActivity's register action from a guest session; returns the name. */
	String register(String password) throws InterruptedException {
		startApp();
		// nanoTime gives a fresh name on each call, since a name already registered is refused.
		String name = "member" + System.nanoTime();
		// RegisterAction takes no separate callback: it reports through its own onFinished and
		// onFailed, overridden here to feed results, as login does for LoginAction.
		assertEquals("done", run(new RegisterAction(name, password, name + "@example.org") {
			@Override
			public void onFinished(DataManagerAction<Void> action, Void result) {
				results.add("done");
			}

			@Override
			public void onFailed(DataManagerAction<Void> action, ResourceString error) {
				results.add("error " + error.getResId());
			}
		}));
		return name;
	}

	LoginAction login(String name, String password) {
		return new LoginAction(name, password) {
			@Override
			public void onFinished(DataManagerAction<Void> action, Void result) {
				results.add("done");
			}

			@Override
			public void onFailed(DataManagerAction<Void> action, ResourceString error) {
				results.add("error " + error.getResId());
			}
		};
	}

	@Test
	public void registerThenChangeEmailAndPassword() throws Exception {
		String name = register("first");
		SessionManager sm = dm.getSessionManager();
		assertTrue(sm.isLoggedIn());
		assertEquals(name, sm.getUserName());

		assertEquals("done", run(new ChangeEmailAction("new@example.org", new Recorder<Boolean>())));
		assertEquals("new@example.org", dm.getCurrentSession().email);

		// LogonAction with a single password is checked by its effect: afterwards the session
		// matches "second".
		assertEquals("done", run(new LogonAction("second", new Recorder<Void>())));
		assertTrue(sm.matchesPassword("second"));
	}

	@Test
	public void logoutThenLogin() throws Exception {
		String name = register("pass");
		SessionManager sm = dm.getSessionManager();
		String userId = sm.getUserId();

		// log out once the calls of the logon have ended, as a user does
		AppReset.awaitIdle();
		// Logout leaves a guest with no user id and removes the stored AccessToken preference.
		assertEquals("done", run(new LogoutAction(new Recorder<Void>())));
		assertTrue(sm.isGuest());
		assertNull(sm.getUserId());
		assertNull(dm.getPreferences().getString("AccessToken", null));

		// a new guest session, as the Me tab's LogonSyncAction starts it
		results.clear();
		sm.addLogonListener(new SessionManagerLogonEvents() {
			@Override
			public void onLogon() {
				// Removes itself on the first logon, so the login below cannot add "guest" to
				// results while run waits for "done" or an error.
				sm.removeLogonListener(this);
				results.add("guest");
			}

			@Override
			public void onLogonError(int code) {
			}

			@Override
			public void onLogoff() {
			}
		});
		sm.autoLogon();
		SessionManagerTest.await(() -> results.contains("guest"));
		// The wrong password fails with rentatix_loginAuthenticationError; the right one logs on
		// as the user id that registered.
		assertEquals("error " + R.string.rentatix_loginAuthenticationError, run(login(name, "wrong")));
		assertEquals("done", run(login(name, "pass")));
		assertTrue(sm.isLoggedIn());
		assertEquals(userId, sm.getUserId());
	}
}
