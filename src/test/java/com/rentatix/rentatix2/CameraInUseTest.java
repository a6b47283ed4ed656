/*
 * Replaces Camera.open with a shadow that always throws, as when the camera service cannot be
 * reached. The test then checks how CustomTrackingActivity handles this: no camera controller, the
 * camera-in-use message in the error dialog, and after OK the activity finishes with RESULT_OK.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/**
 * Registering BusyCamera in the class-level config applies it to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = CameraInUseTest.BusyCamera.class)
public class CameraInUseTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** A camera another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * Static, like Camera.open, so each attempt by the activity to open a camera throws this
		 * exception.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Before
	public void setUp() throws Exception {
		TrackingSupport.prepareDevice();
	}

	@Test
	public void cameraInUseShowsTheErrorAndFinishes() throws Exception {
		final CustomTrackingActivity activity = Robolectric.buildActivity(CustomTrackingActivity.class).setup().get();
		// Lets posted work run so that the failure has been handled and the dialog is up before
		// the checks.
		TrackingSupport.idle();
		assertNull(activity.mainView.getCameraController());
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.rentatix_cameraBeingUsedError),
				((TextView) dialog.findViewById(R.id.rentatix_errorMessage)).getText().toString());
		dialog.findViewById(R.id.rentatix_okButton).performClick();
		// Idles again so that the dialog's dismissal and the finish have run.
		TrackingSupport.idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

}
