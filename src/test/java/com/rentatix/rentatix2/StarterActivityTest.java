/*
 * Drives StarterActivity through a normal start, a second start that has to clean up many
 * augmentations, shared channel links that do and don't parse, and a setup failure. Each test
 * builds the activity from an intent and then calls pump, which advances the main looper until a
 * screen is started or the expected error text shows. Every registered screen is checked to be
 * CustomTrackingActivity, and any subscriptions are read back from the repository.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactoryTest;
import com.rentatix.rentatix.actions.AppDriver;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.rentatix.server.ApiStandIn;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/**
 * StarterActivity: loading dialog, setup, shared link, start-error dialog, then the tracking
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Before
	public void device() {
		RentatixIntentFactoryTest.supportedDevice();
		File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// Registers 100000 total, free and available blocks for the external files directory, so
		// StatFs queries on it see free space.
		ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
	}

	/** Pumps until a screen is started or a dialog with that text shows. */
	static Intent pump(String untilDialogText) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// There are at most 300 rounds; each sleeps 10 ms of real time for background threads and
		// then advances the main looper by 100 ms.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// When a text is given, the pump stops with null as soon as the showing dialog's
			// message matches it; null is also returned once the rounds run out.
			if (untilDialogText != null && untilDialogText.equals(dialogText())) {
				return null;
			}
		}
		return null;
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null for no dialog, a hidden one, or a dialog without the error message view,
		// such as a progress dialog.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView text = (TextView) dialog.findViewById(R.id.rentatix_errorMessage);
		return text == null ? null : text.getText().toString();
	}

	@Test
	public void loadsThenOpensTheTrackingScreen() throws Exception {
		Intent launch = RentatixIntentFactory.getRentatixLaunchIntent(RuntimeEnvironment.getApplication(), "Example Viewer", "1.0");
		StarterActivity starter = Robolectric.buildActivity(StarterActivity.class, launch).setup().get();
		// The 300 ms of looper time let the loading dialog appear before the check; the pump
		// afterwards runs the rest of the start.
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Intent next = pump(null);
		assertNotNull(next);
		assertEquals(CustomTrackingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(starter.isFinishing());
	}

	@Test
	public void nextStartCleansALargeCacheBehindAPleaseWaitDialog() throws Exception {
		Intent launch = RentatixIntentFactory.getRentatixLaunchIntent(RuntimeEnvironment.getApplication(), "Example Viewer", "1.0");
		Robolectric.buildActivity(StarterActivity.class, launch).setup();
		assertNotNull(pump(null));
		Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
		// Eleven augmentation copies are queued; once the second start has run, the removal count
		// must be back at 0.
		for (int i = 0; i < 11; i++) {
			tracker.copyAugmentationDataFromTempFile("/tmp/aug" + i, "unused" + i, "1", false);
		}
		Robolectric.buildActivity(StarterActivity.class, launch).setup();
		Intent next = pump(null);
		assertEquals(CustomTrackingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, tracker.getAugmentationsToRemoveCount());
		String pleaseWait = RuntimeEnvironment.getApplication().getString(R.string.rentatix_clean_up_augmentations_long_time);
		boolean shownAndClosed = false;
		// Matches any shown dialog whose content layout has a second child holding the please-wait
		// text and which has already been closed; the |= keeps a single match.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			shownAndClosed |= !dialog.isShowing() && layout.getChildCount() > 1
					&& pleaseWait.equals(((TextView) layout.getChildAt(1)).getText().toString());
		}
		assertTrue(shownAndClosed);
	}

	@Test
	public void sharedLinkSubscribesToTheChannelThenGoesOn() throws Exception {
		ApiStandIn.start();
		String channelId = TrackingSupport.serverChannel("Shared news");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.arview.example/subscribe/" + channelId));
		Robolectric.buildActivity(StarterActivity.class, link).setup();
		Intent next = pump(null);
		assertNotNull(next);
		assertEquals(CustomTrackingActivity.class.getName(), next.getComponent().getClassName());
		// The pending toast formats the channel's caption into the shared-channel string.
		assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.rentatix_sharedChannelPending), "Shared news"),
				ShadowToast.getTextOfLatestToast());
		Channel channel = (Channel) AppDriver.query(cb -> DataManager.getInstance().getRepository().getChannel(channelId, cb));
		assertTrue(channel.isServerSubscribed());
	}

	@Test
	public void badSharedLinkShowsFailureThenGoesOn() throws Exception {
		// This URI carries no subscribe path, so the shared-link handling is expected to fail.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rentatix://not-a-share-link"));
		Robolectric.buildActivity(StarterActivity.class, link).setup();
		String failure = RuntimeEnvironment.getApplication().getString(R.string.rentatix_receivedSharedAnywhereFailure);
		assertEquals(null, pump(failure));
		// Cancelling the failure dialog lets the start continue, and the next pump must then see
		// the tracking screen.
		ShadowDialog.getLatestDialog().cancel();
		Intent next = pump(null);
		assertNotNull(next);
		assertEquals(CustomTrackingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void setupFailureShowsStartErrorAndOkFinishes() throws Exception {
		File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// A one-byte signature file and an empty data file are placed in external storage before
		// the start; with them there, the test expects setup to fail.
		FileOutputStream signature = new FileOutputStream(new File(storage, "signature"));
		signature.write(1);
		signature.close();
		new FileOutputStream(new File(storage, "data")).close();
		Intent launch = RentatixIntentFactory.getRentatixLaunchIntent(RuntimeEnvironment.getApplication(), "Example Viewer", "1.0");
		StarterActivity starter = Robolectric.buildActivity(StarterActivity.class, launch).setup().get();
		assertEquals(null, pump(starter.getString(R.string.rentatix_start_error)));
		// Pressing OK on the start error must finish the starter, and the last pump must then find
		// no screen started at all.
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(starter.isFinishing());
		assertEquals(null, pump(null));
	}

	@Test
	public void viewOfASharedLinkFromOutsideStartsStarterWhichSubscribes() throws Exception {
		ApiStandIn.start();
		String channelId = TrackingSupport.serverChannel("Linked news");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.arview.example/subscribe/" + channelId))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The browsable http share link has to resolve through the manifest to StarterActivity
		// itself.
		assertEquals(StarterActivity.class.getName(), pm.resolveActivity(web, 0).activityInfo.name);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rentatix://subscribe/" + channelId))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		ActivityInfo target = pm.resolveActivity(link, 0).activityInfo;
		// The custom-scheme link resolves to an exported activity, so other apps and the browser
		// can open it.
		assertTrue(target.exported);
		// The launch intent carries the resolved package and class, as the system would deliver
		// it.
		Robolectric.buildActivity(StarterActivity.class, link.setClassName(target.packageName, target.name)).setup();
		assertNotNull(pump(null));
		Channel channel = (Channel) AppDriver.query(cb -> DataManager.getInstance().getRepository().getChannel(channelId, cb));
		assertTrue(channel.isServerSubscribed());
	}
}
