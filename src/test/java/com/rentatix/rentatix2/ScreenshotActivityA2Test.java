package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.server.ApiStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenshotActivityA2Test {
	@Rule
	public final AppReset appReset = new AppReset();

	@Before
	public void setUp() throws Exception {
		// Clears the DataManager singleton and the camera through reflection, writes camera size
		// and initialised flags into preferences, then restores the DataManager, so each test
		// starts from a finished setup.
		TrackingSupport.prepareDevice();
	}

	/** The screenshot screen on a captured JPEG, as the tracking screen starts it. */
	static ScreenshotActivityA2 open() throws Exception {
		final File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// A blank 48x80 bitmap compressed at quality 100 gives the screen a real JPEG to
			// decode.
			Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The trigger event id travels as a one-element string array, and the aura id as a plain
		// string.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotActivityA2.class)
				.putExtra("screenshotFilePath", shot.getPath()).putExtra("triggerEventId", new String[] { "t1" })
				.putExtra("auraId", "a1");
		return Robolectric.buildActivity(ScreenshotActivityA2.class, intent).setup().get();
	}

	@Test
	public void saveWritesAJpegToPictures() throws Exception {
		final ScreenshotActivityA2 activity = open();
		activity.findViewById(R.id.rentatix_saveScreenshotButton).performClick();
		// Only files that carry the save's name prefix and the .jpg suffix are counted, and the
		// test expects exactly one of them.
		final File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.listFiles((dir, name) -> name.startsWith("rentatixScreenShot_") && name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		// The saved path must also be recorded by the shadow media scanner, so the save is
		// announced to the media store as well as written.
		assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		assertEquals(activity.getString(R.string.rentatix_savescreenshotsavedtoasttext), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twitterShareUploadsAndTweetsTheScreenshotsUrl() throws Exception {
		ApiStandIn.start();
		// A guest logon is what separates this test from the upload-failure test, which shares
		// without one and expects the upload-failed error.
		TrackingSupport.logOn();
		final ScreenshotActivityA2 activity = open();
		activity.findViewById(R.id.rentatix_shareTwitterButton).performClick();
		// The upload runs off the main thread, so this polls, idling the looper and sleeping in
		// turns, until a started intent is queued, or fails after 500 rounds.
		TrackingSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		final String tweet = shadowOf(activity).getNextStartedActivity().getDataString();
		assertTrue(tweet, tweet.startsWith("http://www.twitter.com/share/?text="));
		assertTrue(tweet, tweet.contains("&url=http://127.0.0.1:" + ApiStandIn.PORT + "/phone/screenshots/"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uploadFailureShowsTheError() throws Exception {
		ApiStandIn.start();
		final ScreenshotActivityA2 activity = open();
		activity.findViewById(R.id.rentatix_sharefacebookButton).performClick();
		// Without a logged-on session the upload fails; the test waits until the latest dialog is
		// an ErrorDialog and then reads its message.
		TrackingSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
		assertEquals(activity.getString(R.string.rentatix_screenshotUploadFailed), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.rentatix_errorMessage)).getText().toString());
	}
}
