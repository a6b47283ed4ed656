/*
 * Drives the app's preload through DataManager.start and checks the sequence of outcomes it
 * reports. Each test first shapes the device (storage size via ShadowStatFs, location providers,
 * files in the external files directory). preload then starts the manager with a Recorder and
 * pumps the main looper until a final outcome arrives, and the test compares the recorded strings.
 * Warnings come before the closing "loaded" or "fail" entry, so tests read the first and last
 * entries.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.junit.Rule;

/**
 * The preload (DataManager.start -> RentatixSetup and its tasks -> RentatixSetupCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class RentatixSetupTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** Records what setup reports, in order ("warn 101", "loaded", "fail 6"). */
	static final class Recorder implements RentatixSetupCallback {
		final List<String> events = new ArrayList<String>();
		/**
		 * Set only by the two final outcomes, not by warnings, so preload keeps waiting after a
		 * warning.
		 */
		boolean done;

		@Override
		public void onLoaded() {
			events.add("loaded");
			done = true;
		}

		@Override
		public void onLoadWarning(int code) {
			events.add("warn " + code);
		}

		@Override
		public void onLoadFail(int code) {
			events.add("fail " + code);
			done = true;
		}
	}

	static Recorder preload() throws InterruptedException {
		DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
		LaunchOptions options = new LaunchOptions();
		options.setCustomerKey("Example Viewer");
		options.setCustomerSecret("1.0");
		Recorder recorder = new Recorder();
		dm.start(options, recorder);
		// Up to 1000 rounds of idle plus 10 ms, about ten seconds; unlike AppDriver.waitFor there
		// is no assertion on timeout, so a setup that never ends fails on the test's own checks of
		// the events.
		for (int i = 0; i < 1000 && !recorder.done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the main looper still holds after the final outcome.
		shadowOf(Looper.getMainLooper()).idle();
		return recorder;
	}

	static File storage() {
		return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
	}

	@Test
	public void preloadCompletesAndWarnsOfLowSpace() throws Exception {
		// 100 blocks with 10 free and 10 available: with this small storage the first report must
		// be warn 101, and the last must still be loaded, so the warning does not stop setup.
		ShadowStatFs.registerStats(storage(), 100, 10, 10);
		Recorder recorder = preload();
		assertEquals("warn 101", recorder.events.get(0));
		assertEquals("loaded", recorder.events.get(recorder.events.size() - 1));
		assertTrue(DataManager.getInstance().isInitialised());
	}

	@Test
	public void preloadWarnsOnlyWhenLocationIsOff() throws Exception {
		ShadowStatFs.registerStats(storage(), 100000, 100000, 100000);
		assertEquals("[loaded]", preload().events.toString());
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Shut down between the two preloads so that the second start reports afresh into a new
		// Recorder; with both providers off it must warn 102 before loaded.
		DataManager.getInstance().shutdown();
		assertEquals("[warn 102, loaded]", preload().events.toString());
	}

	@Test
	public void unsignedResourceBundleFailsIntegrityWithCode6() throws Exception {
		ShadowStatFs.registerStats(storage(), 100000, 100000, 100000);
		// A four-byte signature file next to a "data" file holding "{}" makes setup end with fail
		// 6 and leaves the manager uninitialised.
		FileOutputStream signature = new FileOutputStream(new File(storage(), "signature"));
		signature.write(new byte[] { 1, 2, 3, 4 });
		signature.close();
		FileOutputStream data = new FileOutputStream(new File(storage(), "data"));
		data.write("{}".getBytes("UTF-8"));
		data.close();
		Recorder recorder = preload();
		assertEquals("fail 6", recorder.events.get(recorder.events.size() - 1));
		assertTrue(!DataManager.getInstance().isInitialised());
	}
}
