/*
 * Robolectric tests of the two intent factories. The default Robolectric device is refused until
 * supportedDevice adds GL ES 2, camera and location; after that the launch intent targets
 * StarterActivity and carries LaunchOptions. A blank or null key or secret, a raw resource offered
 * as a key, and key bytes with a bad signature are all refused, and AppConfig's gated permissions
 * stay off. The preload copies an offline data resource byte for byte into the cache.
 */
package com.rentatix.rentatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.AugmentationFileUtil;
import com.rentatix.rentatix.application.CpuFeatures;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix2.StarterActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/**
 * The launch intent, intent options, device check, and the licence gate they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RentatixIntentFactoryTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** The device the app asks for: OpenGL ES 2, camera and location (Robolectric's camera gives the sizes). */
	public static void supportedDevice() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		ConfigurationInfo info = new ConfigurationInfo();
		// 0x20000 is major version 2 in the upper 16 bits, minor version 0.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
	}

	@Test
	public void deviceCheckNeedsGlEs2CameraAndLocation() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Before supportedDevice runs, the application lacks the required features, so the check
		// is false and the factory throws instead of returning an intent.
		assertFalse(RentatixIntentFactory.deviceSupportsRentatix(context));
		try {
			RentatixIntentFactory.getRentatixLaunchIntent(context, "Example Viewer", "1.0");
			fail();
		} catch (RentatixDeviceException e) {
			// unsupported device: no intent
		}
		// The features are set on the same application, so the same context now passes the check.
		supportedDevice();
		assertTrue(RentatixIntentFactory.deviceSupportsRentatix(context));
	}

	@Test
	public void launchIntentStartsStarterWithOptionsAndRefusesBadKeyOrSecret() throws Exception {
		supportedDevice();
		Context context = RuntimeEnvironment.getApplication();
		// Four-argument form; only the target component and the LaunchOptions extra are checked.
		Intent intent = RentatixIntentFactory.getRentatixLaunchIntent(context, "Example Viewer", "1.0", true);
		assertEquals(StarterActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getParcelableExtra("com.rentatix.rentatix.launchOptions") instanceof LaunchOptions);
		// Empty and null key, blank and null secret; a single space counts as blank.
		String[][] bad = { { "", "1.0" }, { null, "1.0" }, { "Example Viewer", " " }, { "Example Viewer", null } };
		for (String[] keyAndSecret : bad) {
			try {
				RentatixIntentFactory.getRentatixLaunchIntent(context, keyAndSecret[0], keyAndSecret[1]);
				fail();
			} catch (RentatixLaunchException e) {
				// Every case carries the same message, with the argument failure kept as the
				// cause.
				assertEquals("Invalid Parameters", e.getMessage());
				assertTrue(e.getCause() instanceof IllegalArgumentException);
			}
		}
	}

	@Test
	public void bytesOfferedAsKeyAreRefused() throws Exception {
		supportedDevice();
		Context context = RuntimeEnvironment.getApplication();
		// A raw resource that is no key, through both custom forms
		try {
			// This raw resource is later used as offline data; both custom forms must reject it as
			// a key.
			RentatixCustomIntentFactory.getRentatixLaunchIntent(context, "Example Viewer", "1.0", R.raw.rentatix_res, new CustomOptions());
			fail();
		} catch (RentatixLaunchException e) {
			assertEquals("Invalid key", e.getMessage());
		}
		try {
			RentatixCustomIntentFactory.getRentatixLaunchIntent(context, "Example Viewer", "1.0", R.raw.rentatix_res);
			fail();
		} catch (RentatixLaunchException e) {
			assertEquals("Invalid key", e.getMessage());
		}
		// Well-formed key bytes (length, signature, data XOR signature) granting everything: the
		// signature check refuses them and no permission is granted.
		byte[] signature = { 7, 1, 9, 3 };
		// The JSON grants every gated feature, so a key wrongly accepted would turn on the
		// AppConfig flags checked below.
		byte[] json = ("{\"name\":\"Example Viewer\",\"rentatixKeyVersion\":\"2\",\"hideA2Splash\":\"1\","
				+ "\"disabledA2Features\":\"3ff\",\"customA2ButtonImages\":\"1\",\"customA2OverlayScreen\":\"1\"}").getBytes("UTF-8");
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		key.write(new byte[] { 0, 0, 0, 4 });
		key.write(signature);
		for (int i = 0; i < json.length; i++) {
			// The signature repeats every four bytes: JSON byte 0 is XORed with 7, byte 5 with
			// signature[1], which is 1.
			key.write(json[i] ^ signature[i % 4]);
		}
		// Same name as in the key's JSON, so the signature is what makes the key invalid.
		AppConfig.userAgentName = "Example Viewer";
		// Both ways of applying the key must throw with the same message.
		for (boolean keyIsLicence : new boolean[] { true, false }) {
			try {
				CpuFeatures.applyEncryptedConfig(new ByteArrayInputStream(key.toByteArray()), keyIsLicence);
				fail();
			} catch (IllegalArgumentException e) {
				assertEquals("Invalid key", e.getMessage());
			}
		}
		// None of the three permission flags the JSON would grant may be set after both refusals.
		assertFalse(AppConfig.hideSplashAllowed || AppConfig.customButtonImages || AppConfig.customOverlayScreen);
		// Gated options stay refused without a key
		Intent intent = RentatixIntentFactory.getRentatixLaunchIntent(context, "Example Viewer", "1.0");
		try {
			// The overlay setter reports the missing permission with RentatixKeyException; the
			// button image setter below uses UnsupportedOperationException.
			RentatixIntentFactory.setCustomOverlayResource(intent, R.layout.rentatix_start);
			fail();
		} catch (RentatixKeyException e) {
			// no customA2OverlayScreen permission
		}
		try {
			RentatixCustomIntentFactory.setCustomButtonImage(intent, RentatixButtonType.ButtonLike, 1);
			fail();
		} catch (UnsupportedOperationException e) {
			// no customA2ButtonImages permission
		}
	}

	@Test
	public void offlineDataResourceIsCopiedByThePreload() throws Exception {
		supportedDevice();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = RentatixIntentFactory.getRentatixLaunchIntent(app, "Example Viewer", "1.0");
		// The same raw resource as above, now set as offline data.
		RentatixIntentFactory.setOfflineDataResource(intent, R.raw.rentatix_res);
		// A one-element array lets the anonymous callback set a flag that the test thread then
		// reads.
		final boolean[] loaded = new boolean[1];
		RentatixIntentFactory.startRentatixPreload(app, intent, new RentatixSetupCallback() {
			@Override
			public void onLoaded() {
				loaded[0] = true;
			}

			@Override
			public void onLoadWarning(int code) {
			}

			@Override
			public void onLoadFail(int code) {
				// Any failure code ends the test at once.
				fail("fail " + code);
			}
		});
		// Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, so work
		// posted to the main looper, including the callback, gets run.
		for (int i = 0; i < 1000 && !loaded[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(loaded[0]);
		// The cache path comes from the DataManager singleton; its bytes must equal the raw
		// resource exactly.
		File copied = AugmentationFileUtil.getCacheFile(AugmentationFileUtil.getCacheDirectory(DataManager.getInstance()));
		InputStream raw = app.getResources().openRawResource(R.raw.rentatix_res);
		assertArrayEquals(IOUtils.toByteArray(raw), FileUtils.readFileToByteArray(copied));
	}
}
