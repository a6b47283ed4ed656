/*
 * Walks the whole create flow: tracking screen, organizer, overlay search, trigger picture,
 * positioning, naming, and then the result travelling back to the tracking screen. Each screen is
 * built from the intent its parent started for a result, and the next helper waits for that start.
 * At the end an aura sync is run immediately, and the tracking screen must toast the new aura's
 * name.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddChannelAction;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix2.CustomTrackingActivity;
import com.rentatix.rentatix2.views.FirstTimeGuideManagerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** From the tracking screen's Create to the saved aura announced back on the tracking screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateAuraFlowTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/**
	 * The sync started at the end of the flow is stopped so it does not outlive the test.
	 */
	@After
	public void stopSync() {
		AuraSyncManager.stop();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the given one starts for a result, once it has. */
	private static IntentForResult next(Activity activity) throws InterruptedException {
		IntentForResult[] next = new IntentForResult[1];
		// The short-circuit keeps the first intent found, because getNextStartedActivityForResult
		// removes it from the queue and must not be polled again.
		CreateFlow.waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	@Test
	public void libraryOverlayBecomesAnAuraAnnouncedOnTheTrackingScreen() throws Exception {
		AppDriver.boot();
		Overlay made = AppDriver.run(cb -> new AugmentationUploadAction("Flow square", new ImageUpload(AppDriver.picture(64, 48)), cb));
		// The test never picks a channel, yet the saved aura must end up in this private channel.
		Channel walks = AppDriver.run(cb -> new AddChannelAction(null, "Flow walks", null, ChannelPrivacy.PRIVATE, cb));
		CustomTrackingActivity tracking = open(CustomTrackingActivity.class, new Intent());
		// Advances 1400 ms of looper time so the tracking screen's delayed start work runs before
		// the organizer click.
		shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
		tracking.findViewById(R.id.rentatix_organizerButton).performClick();
		// The organizer's screen is answered with result code 1 and an empty intent, and the
		// tracking screen then starts the overlays screen with request code 500.
		shadowOf(tracking).receiveResult(next(tracking).intent, 1, new Intent());
		IntentForResult toOverlays = next(tracking);
		assertEquals(500, toOverlays.requestCode);

		OverlaysActivity overlays = open(OverlaysActivity.class, toOverlays.intent);
		// Waits for the overlay list to load before searching, then for the search to finish.
		CreateFlow.waitFor(() -> overlays.overlayList != null);
		EditText search = (EditText) overlays.findViewById(R.id.rentatix_overlay_search_edit);
		search.setText("Flow square");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CreateFlow.waitFor(() -> !overlays.loading);
		// The first grid cell's view is built through the adapter and clicked, which opens the
		// overlay dialog whose add-aura button starts the trigger screen.
		overlays.overlayGrid.getAdapter().getView(0, null, overlays.overlayGrid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_addAuraButton).performClick();
		IntentForResult toTrigger = next(overlays);

		TakeTriggerPictureActivity trigger = open(TakeTriggerPictureActivity.class, toTrigger.intent);
		TakeTriggerTest.showFrame(trigger, true);
		TakeTriggerTest.take(trigger);
		IntentForResult toPosition = next(trigger);

		PositionOverlayActivity position = open(PositionOverlayActivity.class, toPosition.intent);
		position.findViewById(R.id.rentatix_create_aura_button).performClick();
		IntentForResult toName = next(position);

		AddNameAndSelectChannelActivity name = open(AddNameAndSelectChannelActivity.class, toName.intent);
		// The name field is filled only after the naming screen's opening dialog has closed.
		CreateFlow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) name.findViewById(R.id.rentatix_enter_name)).setText("Flow aura");
		name.findViewById(R.id.rentatix_save_aura_button).performClick();
		CreateFlow.waitFor(name::isFinishing);
		// The aura built on the naming screen must carry the uploaded overlay and the channel made
		// earlier.
		assertEquals(made.getId(), name.auraBuilder.getOverlay().getId());
		assertEquals(walks.getChannelId(), name.auraBuilder.getChannelId());

		// RESULT_OK travels back screen by screen to the tracking screen
		Activity[] screens = {position, trigger, overlays};
		// Pairs each screen with the intent it started: position got the name screen, trigger got
		// position, overlays got trigger; each must finish with RESULT_OK.
		IntentForResult[] started = {toName, toPosition, toTrigger};
		for (int i = 0; i < screens.length; i++) {
			shadowOf(screens[i]).receiveResult(started[i].intent, Activity.RESULT_OK, null);
			assertTrue(screens[i].isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screens[i]).getResultCode());
		}
		// RESULT_OK for the request with code 500 reaches the tracking screen, which then no
		// longer wants to show the create guide.
		shadowOf(tracking).receiveResult(toOverlays.intent, Activity.RESULT_OK, null);
		assertFalse(FirstTimeGuideManagerView.shouldShowGuide(tracking, "createGuide"));

		// the next aura sync (run now, not after its interval) brings the new aura: the tracking screen says so
		AuraSyncManager.start();
		String notice = String.format(tracking.getString(R.string.rentatix_auraCreated), "Flow aura");
		// Polls until the latest toast equals the created-aura string formatted with the name
		// "Flow aura".
		CreateFlow.waitFor(() -> notice.equals(ShadowToast.getTextOfLatestToast()));
	}
}
