/*
 * Runs a Robolectric test of the Me tab for a guest. On the public page a register prompt shows,
 * and its button starts registration. The private page's add button leads, through a dialog
 * choice, to the new-channel screen. There, checking public raises a login prompt that unchecks
 * the box when declined. The saved channel must then be in the local store.
 */
package com.rentatix.rentatix2.organizer;

import static com.rentatix.rentatix2.organizer.OrgTestSupport.await;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.clickButton;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** My auras' register prompt and a new channel from the Me tab's add button. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/**
	 * Takes the next activity start the application recorded and checks its class; each call
	 * consumes one start, so calls must follow the order of starts.
	 */
	static Intent nextStarted(Class<?> expected) {
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void guestIsAskedToRegisterAndAddsAPrivateChannel() throws Exception {
		OrgTestSupport.startApp();
		// 522 falls in the 52x range that openMe ties to the my-auras page.
		final MeActivity me = OrgTestSupport.openMe(522);
		me.publicButton.performClick();
		assertEquals(View.VISIBLE, me.findViewById(R.id.rentatix_public_register_layout).getVisibility());
		me.findViewById(R.id.rentatix_register_button).performClick();
		// Consumes the register start, so the next check sees the new-channel screen.
		nextStarted(RegisterActivity.class);

		me.privateButton.performClick();
		me.addButton.performClick();
		clickButton(ShadowDialog.getLatestDialog(), me.getString(R.string.rentatix_channel));
		// The recorded intent is used to build and set up the real screen, since Robolectric does
		// not start it.
		final CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class,
				nextStarted(CreateChannelActivity.class)).setup().get();
		// Public needs an account: the prompt shows, and declining it unchecks public.
		screen.checkBox.setChecked(true);
		// The prompt shows as soon as the box is checked, with no wait.
		assertTrue(screen.loginAlert.isShowing());
		clickButton(screen.loginAlert, screen.getString(android.R.string.cancel));
		assertFalse(screen.checkBox.isChecked());
		type(screen, R.id.rentatix_channel_name, "Guest channel");
		screen.findViewById(R.id.rentatix_channel_save).performClick();
		// Saving finishes the screen in the background.
		await(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertNotNull(OrgTestSupport.myChannel("Guest channel"));
	}
}
