/*
 * Walks the app's launch path in a JVM test. device() sets up camera, location, GL ES 2, storage
 * and a GPS fix. start() then builds each activity named by the previous screen's started intent
 * and advances the main looper in 100 ms slices. Along the way it prints any new dialog, and
 * finally the screen's visible controls through print(). It stops at LAST, at a screen that starts
 * nothing, or after ten screens.
 */
package com.rentatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import com.rentatix.server.ApiStandIn;

/**
 * The app's start as a user sees it: launches the manifest's launcher activity on the device that
 * Robolectric provides, pumps the main looper, follows each screen it starts and prints each screen
 * reached and its visible controls, until the tracking screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Class name compared with each screen built; reaching it ends the test at once.
	 */
	static final String LAST = "com.rentatix.rentatix2.CustomTrackingActivity";

	@Test
	public void start() throws Exception {
		ApiStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		device(app);
		// The manifest's launcher activity is the first screen; a null intent means the loop never
		// runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Dialog shownDialog = null;
		// At most 10 screens, so screens that keep starting each other cannot loop forever.
		for (int screens = 0; intent != null && screens < 10; screens++) {
			String name = intent.getComponent().getClassName();
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("SCREEN " + name);
			intent = null;
			// Up to 300 polls, each sleeping 20 ms and then running 100 ms of looper time: about 6
			// s real and 30 s simulated per screen, ending early once a next activity is started.
			for (int step = 0; step < 300 && intent == null; step++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				Dialog dialog = ShadowDialog.getLatestDialog();
				// Comparing by reference with the last printed dialog keeps one dialog from being
				// printed on every poll.
				if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
					shownDialog = dialog;
					System.out.println("  DIALOG");
					print(dialog.getWindow().getDecorView(), "    ");
				}
				intent = shadowOf(app).getNextStartedActivity();
			}
			// Printed after polling, so the output shows the screen once its posted work has run.
			print(activity.getWindow().getDecorView(), "  ");
			if (name.equals(LAST)) {
				System.out.println("REACHED the tracking screen");
				return;
			}
			if (intent == null) {
				System.out.println("STOPPED: " + name + " started no next screen" + (activity.isFinishing() ? " and finished" : ""));
			}
		}
	}

	/** The phone Robolectric stands in for: camera, location, GL ES 2, free storage, a position fix. */
	static void device(Application app) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		ConfigurationInfo gl = new ConfigurationInfo();
		// The upper 16 bits hold the major version, so this reports OpenGL ES 2.0.
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static void print(View view, String indent) {
		// A hidden view is skipped along with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Groups are not printed themselves, only their visible descendants.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
			return;
		}
		String id = "";
		try {
			// An id of 0 or below gets no name; the name lookup can throw for ids that are not
			// resources, leaving id empty.
			id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (RuntimeException e) {
			// framework or generated id
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
		// Any TextView qualifies, because its text part always holds at least the quotes; other
		// views need a resource name or must be a ProgressBar.
		if (!id.isEmpty() || !text.isEmpty() || view instanceof ProgressBar) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text + state
					+ (view.isEnabled() ? "" : " (disabled)"));
		}
	}
}
