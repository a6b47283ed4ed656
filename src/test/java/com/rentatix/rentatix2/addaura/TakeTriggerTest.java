/*
 * Exercises the trigger-picture screen by pushing synthetic camera frames into it. open uploads an
 * overlay, starts the screen with it and shows one frame. take taps the button and answers the
 * camera's autofocus request. The tests then check three outcomes: a detailed frame is uploaded
 * and the positioning screen opens, a flat frame is refused with the assessment error, and a
 * wanted but unavailable location stops the upload.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.trackingar.CameraController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The trigger picture: assessment, crop, optional location, upload as a new world. */
@RunWith(RobolectricTestRunner.class)
public class TakeTriggerTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** The trigger screen for a freshly made overlay, with the camera showing a frame. */
	private static TakeTriggerPictureActivity open(boolean detailed) throws Exception {
		AppDriver.boot();
		Overlay overlay = AppDriver.run(cb -> new AugmentationUploadAction("Star", new ImageUpload(AppDriver.picture(40, 40)), cb));
		Intent intent = new Intent().putExtra("selectedOverlay", overlay);
		TakeTriggerPictureActivity activity = Robolectric.buildActivity(TakeTriggerPictureActivity.class, intent).setup().get();
		showFrame(activity, detailed);
		return activity;
	}

	/** The camera shows a frame, with detail (a checkerboard) or without. */
	static void showFrame(TakeTriggerPictureActivity activity, boolean detailed) throws Exception {
		int width = DataManager.getInstance().getTracker().getCamWidth();
		int height = DataManager.getInstance().getTracker().getCamHeight();
		// A YUV 4:2:0 buffer holds width*height luma bytes followed by half as many chroma bytes.
		// For example, 640 by 480 gives 307,200 + 153,600 = 460,800 bytes. Only the luma plane is
		// written; the chroma bytes stay 0.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int i = 0; i < width * height; i++) {
			// The checkerboard uses 8-pixel squares: the pixel at column 9, row 0 gives 9/8 + 0/8
			// = 1, which is odd, so it gets 30, while column 0, row 0 gets 220. Without detail
			// every luma byte is 30.
			frame[i] = (byte) (detailed && ((i % width) / 8 + (i / width) / 8) % 2 == 0 ? 220 : 30);
		}
		// The frame goes to the camera's preview callback, and idling the looper then runs the UI
		// work it posts.
		activity.triggerView.getCamera().onPreviewFrame(frame, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the take button and answers the camera's focus request. */
	static void take(TakeTriggerPictureActivity activity) throws Exception {
		activity.takePictureButton.performClick();
		// The camera is a static field of CameraController, which is why get(null) works. It is
		// read by reflection so the shadow can answer its focus request.
		Field field = CameraController.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(null);
		// A successful autofocus is what lets the take go on to assessing the frame.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
	}

	private static String shownMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText().toString();
	}

	@Test
	public void goodFrameIsUploadedAndPositioningOpens() throws Exception {
		TakeTriggerPictureActivity activity = open(true);
		assertTrue(activity.triggerView.isFrameValid());
		take(activity);
		CreateFlow.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PositionOverlayActivity.class.getName(), next.getComponent().getClassName());
		AuraBeingCreated aura = next.getParcelableExtra("auraBeingCreated");
		assertNotNull(aura.getTriggerId());
		assertEquals("Star", aura.getOverlay().getName());
		assertNull(aura.getLocation());
	}

	@Test
	public void frameWithoutDetailIsRefused() throws Exception {
		TakeTriggerPictureActivity activity = open(false);
		take(activity);
		assertEquals(activity.getString(R.string.rentatix_tracker_assessment_fail), shownMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After a refusal the take button is clickable again, so the user can retry.
		assertTrue(activity.takePictureButton.isClickable());
	}

	@Test
	public void locationWantedButUnavailableStopsTheUpload() throws Exception {
		TakeTriggerPictureActivity activity = open(true);
		// Asking for a location with none available must end in the final location error, before
		// anything is started.
		activity.locationToggle.setChecked(true);
		take(activity);
		assertEquals(activity.getString(R.string.rentatix_no_location_services_final_error), shownMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
