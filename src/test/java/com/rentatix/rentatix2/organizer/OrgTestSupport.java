package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.AppReset;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.server.ApiStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the organizer tests: the app's start against the server stand-in, waiting, forms. */
final class OrgTestSupport {

	private OrgTestSupport() {
	}

	/**
	 * Starts the server stand-in and the app's preload (guest session), as the app's start does;
	 * returns once the start's background work is over.
	 */
	static DataManager startApp() throws Exception {
		ApiStandIn.start();
		final DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
		final boolean[] done = new boolean[1];
		dm.start(new LaunchOptions(), new RentatixSetupCallback() {
			public void onLoaded() {
				done[0] = true;
			}

			public void onLoadWarning(int code) {
			}

			public void onLoadFail(int code) {
				done[0] = true;
			}
		});
		await(() -> done[0]);
		assertTrue("setup", dm.isInitialised());
		// The guest session the setup's logon obtains, and the syncs that follow it.
		await(() -> dm.getSessionManager().getUserId() != null);
		AppReset.awaitIdle();
		return dm;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills the login (or, with registering, the register) form and presses its button. */
	static LoginAndRegisterActivity submitForm(boolean registering, String name, String password, String confirmation,
			String email) {
		final LoginAndRegisterActivity form = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		((RadioGroup) form.findViewById(R.id.rentatix_login_mode_radios))
				.check(registering ? R.id.rentatix_new_radio : R.id.rentatix_existing_radio);
		type(form, R.id.rentatix_txt_username, name);
		type(form, R.id.rentatix_txt_password, password);
		type(form, R.id.rentatix_txt_confirm_password, confirmation);
		type(form, R.id.rentatix_txt_email, email);
		form.submitButton.performClick();
		return form;
	}

	/** Registers a new user through the register form; returns the user name. */
	static String register(String password) throws InterruptedException {
		final String name = "u" + UUID.randomUUID().toString().substring(0, 8);
		final LoginAndRegisterActivity form = submitForm(true, name, password, password, "");
		await(() -> form.isFinishing());
		assertTrue(DataManager.getInstance().getSessionManager().isLoggedIn());
		return name;
	}

	/** Collects an action's outcome. */
	static final class Result<T> implements ActionCallback<T> {
		T value;
		ResourceString error;
		boolean done;

		public void onFinished(DataManagerAction<T> action, T result) {
			value = result;
			done = true;
		}

		public void onFailed(DataManagerAction<T> action, ResourceString reason) {
			error = reason;
			done = true;
		}

		T await() throws InterruptedException {
			OrgTestSupport.await(() -> done);
			return value;
		}
	}

	/**
	 * Logs out through the Me tab's settings (logout button, then OK), as the user does; returns that
	 * screen once the new guest session is there.
	 */
	static MeActivity logout() throws InterruptedException {
		final MeActivity me = openMe(530);
		await(() -> me.logonSyncAction == null);
		final SessionManager session = DataManager.getInstance().getSessionManager();
		AppReset.awaitIdle();
		final String user = session.getUserId();
		me.findViewById(R.id.rentatix_logout_button).performClick();
		clickButton(ShadowDialog.getLatestDialog(), me.getString(android.R.string.ok));
		await(() -> !session.isLoggedIn() && session.getUserId() != null && !session.getUserId().equals(user));
		return me;
	}

	/** Presses the dialog's button that reads the given text. */
	static void clickButton(Dialog dialog, String text) {
		final ArrayList<View> buttons = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
		for (View button : buttons) {
			if (button instanceof Button) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The user's channel of that name, as stored locally. */
	static Channel myChannel(String name) throws InterruptedException {
		final Result<List<Channel>> result = new Result<List<Channel>>();
		DataManager.getInstance().execute(new MyChannelsAction(result));
		// The local store answers null, not an empty list, when the user has no channel.
		final List<Channel> channels = result.await();
		for (Channel channel : channels == null ? new java.util.ArrayList<Channel>() : channels) {
			if (name.equals(channel.getName())) {
				return channel;
			}
		}
		return null;
	}

	/** Creates a channel through the new-channel screen and returns it. */
	static Channel createChannel(String name, boolean isPublic) throws InterruptedException {
		final CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
		type(screen, R.id.rentatix_channel_name, name);
		screen.checkBox.setChecked(isPublic);
		screen.findViewById(R.id.rentatix_channel_save).performClick();
		await(() -> screen.isFinishing());
		assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
		return myChannel(name);
	}

	/** The organizer opened from the tracking screen, on the tab the "TabFrom" code picks. */
	static OrganizerTabActivity openOrganizer(int tabFrom) {
		return Robolectric.buildActivity(OrganizerTabActivity.class, new Intent().putExtra("TabFrom", tabFrom)).setup().get();
	}

	/** The organizer with one of its tabs selected (by the "TabFrom" code); returns the tab's tab group. */
	static <T extends Activity> T openTab(int tabFrom, String tag, Class<T> tabClass) {
		return tabClass.cast(openOrganizer(tabFrom).getLocalActivityManager().getActivity(tag));
	}

	/** The Me tab's screen, opened on the page the "TabFrom" code picks (510 following, 52x my auras, 530 account). */
	static MeActivity openMe(int tabFrom) {
		return (MeActivity) openTab(tabFrom, "Me", MeTab.class).getLocalActivityManager().getCurrentActivity();
	}

	/** Channel info opened inside the Auras tab, as a channel link does. */
	static ChannelInfoActivity openChannelInfo(Bundle extras) {
		final AurasTab tab = openTab(0, "Auras", AurasTab.class);
		tab.startTab(ChannelInfoActivity.class, extras);
		return (ChannelInfoActivity) tab.getLocalActivityManager().getCurrentActivity();
	}

	/** The view in the group that shows the text, or null when none does. */
	static View withText(View group, String text) {
		final ArrayList<View> found = new ArrayList<View>();
		group.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The user taps the grid cell that holds the view: the nearest of its parents that takes taps. */
	static void tapCell(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** As await, with the main looper's clock moving on 100 ms a step (for delayed posts and animations). */
	static void awaitTicking(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
