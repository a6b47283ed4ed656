package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.trackingar.WebActivity;
import com.rentatix.rentatix2.addaura.OverlaysActivity;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;

import com.rentatix.natives.ShadowTracker;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.trackingar.TrackingState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import com.rentatix.server.ApiStandIn;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomTrackingActivityTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Before
	public void setUp() throws Exception {
		TrackingSupport.prepareDevice();
	}

	@Test
	public void cameraFramesFindSyncedAuraAndStatesFollowTheTracker() throws Exception {
		TrackingSupport.syncAura("c1", "someone");
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		// A freshly opened screen is still detecting: the organizer shows and sharing is hidden.
		assertEquals(TrackingState.DETECTING, activity.getTrackingState());
		assertEquals(View.VISIBLE, activity.organizerButton.getVisibility());
		assertEquals(View.GONE, activity.shareButton.getVisibility());

		// Creating the surface starts the preview. The first registered callback buffer is fed
		// back as one frame, and tracking is reached asynchronously, so the test polls with
		// waitFor.
		TrackingSupport.createSurface(activity);
		final ShadowCamera camera = shadowOf(cameraOf(activity));
		assertTrue(camera.isPreviewing());
		final byte[] frame = camera.getAddedCallbackBuffers().get(0);
		camera.invokePreviewCallback(frame);
		TrackingSupport.waitFor(() -> activity.getTrackingState() == TrackingState.TRACKING);
		// The tracked aura is the synced one, and the visible buttons switch from organizer to
		// share, rate and screenshot.
		assertEquals("a1", activity.aura.getUuid());
		assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
		assertEquals(View.VISIBLE, activity.rateButton.getVisibility());
		assertEquals(View.VISIBLE, activity.screenshotButton.getVisibility());
		assertEquals(View.GONE, activity.organizerButton.getVisibility());

		// The tracker is the shadow of the shared tracker instance, so its handler is the one the
		// activity registered.
		final ShadowTracker tracker = Shadow.extract(DataManager.getInstance().getTracker());
		// An attached augmentation moves tracking to fullscreen, and a resigned one returns to
		// DETECTING rather than TRACKING, showing the organizer again.
		tracker.getAugmentationEventHandler().onAugmentationEvent(new AugmentationAttached(1002, "l1"));
		TrackingSupport.idle();
		assertEquals(TrackingState.TRACKING_FULLSCREEN, activity.getTrackingState());
		tracker.getAugmentationEventHandler().onAugmentationEvent(new AugmentationResigned(1003, "l1"));
		TrackingSupport.idle();
		assertEquals(TrackingState.DETECTING, activity.getTrackingState());
		assertEquals(View.VISIBLE, activity.organizerButton.getVisibility());

		// an augmentation that fails stops the tracker until the error is confirmed
		tracker.getAugmentationEventHandler().onAugmentationEvent(new AugmentationErrorEvent("g1"));
		TrackingSupport.idle();
		assertFalse(tracker.isStarted());
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
		TrackingSupport.idle();
		assertTrue(tracker.isStarted());
	}

	/** Opens the screen, logged on, and brings it to TRACKING on the synced aura of a server channel. */
	static CustomTrackingActivity tracking(final String channelId) throws Exception {
		TrackingSupport.logOn();
		TrackingSupport.syncAura(channelId, "someone");
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		TrackingSupport.createSurface(activity);
		final ShadowCamera camera = shadowOf(cameraOf(activity));
		// Only the first callback buffer is fed, once.
		camera.invokePreviewCallback(camera.getAddedCallbackBuffers().get(0));
		TrackingSupport.waitFor(() -> activity.getTrackingState() == TrackingState.TRACKING);
		return activity;
	}

	@Test
	public void firstOpensShowTheGuide() throws Exception {
		final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rentatixPrefs", 0);
		// Removing the first-use key makes this open count as the first. commit writes
		// synchronously, so the activity sees the change.
		prefs.edit().remove("rentatixUsedFirst_mainGuide").commit();
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		final ViewGroup guide = (ViewGroup) activity.findViewById(R.id.rentatix_cta_firsttime);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The guide's first child is a WebView loading the guide page.
		assertTrue(shadowOf((WebView) guide.getChildAt(0)).getLastLoadedUrl().endsWith("/guide/view-2.html"));
		// The first open stores 1 under the key.
		assertEquals(1, prefs.getInt("rentatixUsedFirst_mainGuide", 0));
	}

	@Test
	public void likeReachesTheServerAndLocksTheButton() throws Exception {
		ApiStandIn.start();
		final String channelId = TrackingSupport.serverChannel("Likeable");
		final CustomTrackingActivity activity = tracking(channelId);
		activity.rateButton.performClick();
		TrackingSupport.waitFor(() -> activity.rateButton.isChecked());
		assertFalse(activity.rateButton.isClickable());
		assertEquals(1, TrackingSupport.rating(channelId));
		assertEquals(activity.getString(R.string.rentatix_liked_this), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachShareTargetGetsTheServersShareLink() throws Exception {
		ApiStandIn.start();
		final String channelId = TrackingSupport.serverChannel("Shared");
		final CustomTrackingActivity activity = tracking(channelId);
		final String link = "http://127.0.0.1:" + ApiStandIn.PORT + "/subscribe/" + channelId;
		final int[] targets = { R.id.rentatix_shareEmailButton, R.id.rentatix_shareTwitterButton, R.id.rentatix_sharefacebookButton };
		// The three targets are run in turn on the same screen. Each share must carry the server's
		// link, and the share button must be enabled again afterwards.
		for (int target : targets) {
			final Intent intent = share(activity, target);
			// Some targets put the text in EXTRA_TEXT and others in the intent's data URI; the
			// check uses whichever is present.
			final String text = intent.getStringExtra(Intent.EXTRA_TEXT) != null ? intent.getStringExtra(Intent.EXTRA_TEXT)
					: intent.getDataString();
			assertTrue(text, text.contains(link));
			assertTrue(activity.shareButton.isEnabled());
		}
	}

	@Test
	public void shareLinkFailureSharesALinkBuiltFromTheChannel() throws Exception {
		ApiStandIn.start();
		final CustomTrackingActivity activity = tracking("unknownChannel");
		final Intent intent = share(activity, R.id.rentatix_shareEmailButton);
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.arview.example/subscribe/unknownChannel"));
	}

	/** Share button, then a target of the share dialog: the share intent started. */
	static Intent share(final CustomTrackingActivity activity, final int target) {
		activity.shareButton.performClick();
		TrackingSupport.idle();
		// The idle before this lets the share dialog appear.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(target).performClick();
		// peek leaves the intent queued; getNextStartedActivity below removes it, so the next call
		// in share's loop finds that target's own intent.
		TrackingSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(dialog.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void helpOpensTheServersHelpPage() throws Exception {
		ApiStandIn.start();
		TrackingSupport.logOn();
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		// the help toggle shows the tooltips; the help button's tooltip opens the help page
		activity.helpButton.performClick();
		// While the tooltips show, the help toggle cannot be clicked. Clicking the tooltip turns
		// it off, makes it clickable again and starts the help page.
		assertFalse(activity.helpButton.isClickable());
		// The tooltip is found by its text, and its parent view is what gets clicked.
		final View tooltip = (View) find(activity.getWindow().getDecorView(),
				activity.getString(R.string.rentatix_tooltip_flash_button_content)).getParent();
		tooltip.performClick();
		assertFalse(activity.helpButton.isChecked());
		assertTrue(activity.helpButton.isClickable());
		TrackingSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + ApiStandIn.PORT + "/phone/helpPage", intent.getStringExtra("webUrl"));
	}

	/** The text view showing the text. */
	static TextView find(final View view, final String text) {
		// Depth-first, checking a view before its children. It returns the first TextView whose
		// text equals the string exactly, or null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void organizerButtonOpensTheOrganizerForResult() throws Exception {
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		// Advances the main looper by 1.4 seconds of virtual time before the click.
		shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
		activity.organizerButton.performClick();
		// The organizer opens with request code 2001, and the button stays unclickable afterwards.
		final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OrganizerTabActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2001, started.requestCode);
		assertFalse(activity.organizerButton.isClickable());
		// "create" chosen in the organizer: the overlays screen opens for result 500
		shadowOf(activity).receiveResult(started.intent, 1, new Intent().putExtra("TabFrom", 2));
		final ShadowActivity.IntentForResult overlays = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OverlaysActivity.class.getName(), overlays.intent.getComponent().getClassName());
		assertEquals(500, overlays.requestCode);
		assertEquals(2, overlays.intent.getIntExtra("TabFrom", 0));
		// Back finishes the screen with RESULT_OK.
		activity.onBackPressed();
		TrackingSupport.idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void flashButtonSwitchesTheTorch() throws Exception {
		// The unshadowed camera here lets the test set supported flash modes (off and torch)
		// before the activity opens the camera. The camera is then released.
		final Camera device = Camera.open();
		final Camera.Parameters params = device.getParameters();
		shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		device.setParameters(params);
		device.release();
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		final ToggleButton flash = (ToggleButton) activity.findViewById(R.id.rentatix_flashButton);
		// With torch supported, the flash button is visible; each click flips the camera between
		// torch and off.
		assertEquals(View.VISIBLE, flash.getVisibility());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraOf(activity).getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cameraOf(activity).getParameters().getFlashMode());
	}

	@Test
	public void screenshotOpensTheScreenshotScreen() throws Exception {
		ApiStandIn.start();
		final CustomTrackingActivity activity = tracking("c1");
		activity.screenshotButton.performClick();
		TrackingSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		// The screenshot screen receives a non-empty JPEG path, the tracked aura id "a1" and
		// exactly one trigger event id, and the screenshot button is enabled again.
		assertEquals(ScreenshotActivityA2.class.getName(), intent.getComponent().getClassName());
		assertTrue(new File(intent.getStringExtra("screenshotFilePath")).length() > 0);
		assertEquals("a1", intent.getStringExtra("auraId"));
		assertEquals(1, intent.getStringArrayExtra("triggerEventId").length);
		assertTrue(activity.screenshotButton.isEnabled());
	}

	@Test
	public void screenshotFailureShowsTheError() throws Exception {
		ApiStandIn.start();
		final CustomTrackingActivity activity = tracking("c1");
		// the capture's folder is taken by a file: the JPEG cannot be written
		final File folder = new File(Environment.getExternalStorageDirectory(), "tmp");
		// Clears any earlier folder so that createNewFile can put a plain file in its place.
		deleteAll(folder);
		assertTrue(folder.createNewFile());
		activity.screenshotButton.performClick();
		// Button re-enabled marks the end of the attempt; the idle then lets the error dialog
		// appear.
		TrackingSupport.waitFor(() -> activity.screenshotButton.isEnabled());
		TrackingSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
		assertEquals(activity.getString(R.string.rentatix_screenshotFailed), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.rentatix_errorMessage)).getText().toString());
		// No screen is started after the failure.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		deleteAll(folder);
	}

	/**
	 * Deletes children first, because a directory must be empty before delete succeeds. listFiles
	 * returns null for a plain or missing file, which skips the loop. The result of delete is not
	 * checked.
	 */
	static void deleteAll(final File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	@Test
	public void linksFromAnAugmentationOpenInTheirApp() throws Exception {
		ApiStandIn.start();
		TrackingSupport.logOn();
		final String channelId = TrackingSupport.serverChannel("Linked channel");
		final CustomTrackingActivity activity = TrackingSupport.open().get();
		final ShadowTracker tracker = Shadow.extract(DataManager.getInstance().getTracker());
		// An http URL from an augmentation opens WebActivity with that URL.
		tracker.getAugmentationEventHandler().onAugmentationEvent(new ActionLoadURL(1004, "l1", "http://example.org/page", "w1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.org/page", intent.getStringExtra("webUrl"));
		// The activity is resumed before each new link event.
		activity.onResume();
		// An sms: URL becomes ACTION_SENDTO to smsto:12345, with its body query moved into the
		// sms_body extra.
		tracker.getAugmentationEventHandler().onAugmentationEvent(new ActionLoadURL(1004, "l1", "sms:12345?body=hi", "w1"));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:12345", intent.getDataString());
		assertEquals("hi", intent.getStringExtra("sms_body"));
		activity.onResume();
		// a share link subscribes to its channel
		tracker.getAugmentationEventHandler().onAugmentationEvent(
				new ActionLoadURL(1004, "l1", "http://share.arview.example/subscribe/" + channelId, "w1"));
		// A subscribe link for a known channel leads to an ErrorDialog whose message names the
		// channel.
		TrackingSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText().toString()
				.contains("Linked channel"));
	}

	@Test
	public void backFromTheOverlaysScreenFindsAurasAgain() throws Exception {
		TrackingSupport.syncAura("c1", "someone");
		final ActivityController<CustomTrackingActivity> controller = TrackingSupport.open();
		// Pausing before building OverlaysActivity mimics leaving this screen for the overlays
		// screen.
		controller.pause();
		// the overlays screen takes the tracker's callbacks and clears them when it leaves
		Robolectric.buildActivity(OverlaysActivity.class).setup().pause();
		// After resuming, a fresh surface and frame must still reach TRACKING.
		controller.resume();
		final CustomTrackingActivity activity = controller.get();
		TrackingSupport.idle();
		TrackingSupport.createSurface(activity);
		final ShadowCamera camera = shadowOf(cameraOf(activity));
		camera.invokePreviewCallback(camera.getAddedCallbackBuffers().get(0));
		TrackingSupport.waitFor(() -> activity.getTrackingState() == TrackingState.TRACKING);
	}

	static Camera cameraOf(final CustomTrackingActivity activity) throws Exception {
		// CameraController keeps the camera in a private static field, so it is read with a null
		// instance; the activity argument is not used in the lookup.
		final java.lang.reflect.Field field = com.rentatix.rentatix.trackingar.CameraController.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(null);
	}
}
