/*
 * Robolectric tests of SplashActivity on its no-key path, driven by faked storage statistics and
 * files. A low-space warning must be closed, by OK or by back, before StarterActivity is launched
 * with launch options. A setup failure shows an error dialog whose OK finishes the splash.
 */
package com.rentatix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rentatix.rentatix.RentatixIntentFactoryTest;
import com.rentatix.rentatix2.StarterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/**
 * The splash (no key shipped, so its no-key path): warning dialogs, error dialog, then
 * StarterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** Pumps the main looper until a screen is started or a dialog shows; returns the started intent. */
	static Intent pump(SplashActivity splash, boolean stopAtDialog) throws InterruptedException {
		// Up to 200 rounds of a 10 ms real sleep plus 100 ms of looper time, about 20 s of looper
		// time in all; the sleep gives work off the main thread wall-clock time between looper
		// steps, and null comes back on a showing dialog or when nothing starts.
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 200; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			// getNextStartedActivity removes the intent it returns, so a later pump sees only
			// later starts.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// isShowing is checked because the latest dialog may be one already closed.
			if (stopAtDialog && dialog != null && dialog.isShowing()) {
				return null;
			}
		}
		return null;
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void lowSpaceWarningWaitsForOkThenStarterStarts() throws Exception {
		RentatixIntentFactoryTest.supportedDevice();
		File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// Ten of a hundred blocks available, which the test expects the splash to treat as low
		// space.
		ShadowStatFs.registerStats(storage, 100, 10, 10);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(null, pump(splash, true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(com.rentatix.rentatix.R.string.rentatix_lowSDCardSpaceError), message(dialog));
		// Without OK nothing is launched, even after the splash time
		Thread.sleep(100);
		// A short real sleep and five seconds of looper time run past the splash time without a
		// launch.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = pump(splash, false);
		assertNotNull(next);
		assertEquals(StarterActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getParcelableExtra("com.rentatix.rentatix.launchOptions"));
	}

	@Test
	public void lowSpaceWarningClosedWithBackAlsoLetsStarterStart() throws Exception {
		RentatixIntentFactoryTest.supportedDevice();
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100, 10, 10);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(null, pump(splash, true));
		// Back dismisses the warning and must lead to the same launch as OK.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		Intent next = pump(splash, false);
		assertNotNull(next);
		assertEquals(StarterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void setupFailureShowsErrorDialogAndOkFinishes() throws Exception {
		RentatixIntentFactoryTest.supportedDevice();
		File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// Plenty of space, so no warning; a one-byte signature file and an empty data file are
		// what the test expects to make setup fail.
		ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
		FileOutputStream signature = new FileOutputStream(new File(storage, "signature"));
		signature.write(1);
		signature.close();
		new FileOutputStream(new File(storage, "data")).close();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(null, pump(splash, true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(com.rentatix.skinned.flying_saucer.R.string.rentatix_error_dialog), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK click before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// After finishing, no further screen is started within the pump.
		assertEquals(null, pump(splash, false));
	}
}
