/*
 * Checks the naming screen's guards: turning on public without a login flips back off and shows a
 * login dialog, and saving needs both a name and nine corner values. The open helper uploads an
 * overlay and creates a trigger world through AppDriver, wraps them in the aura being created with
 * the given corners, launches the screen with that as an extra, and waits for its first dialog to
 * close.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.actions.WorldCreateAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.CroppedPhotoUpload;
import com.rentatix.rentatix.data.ImageUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** Checks: login required for public auras, a name and 9 corner values required to save (the save itself: CreateAuraFlowTest). */
@RunWith(RobolectricTestRunner.class)
public class AddNameAndSelectChannelTest {
	@Rule
	public final AppReset appReset = new AppReset();

	private static AddNameAndSelectChannelActivity open(double[] corners) throws Exception {
		AppDriver.boot();
		// A 40x40 picture is uploaded as the overlay, and a 64x64 cropped photo becomes the
		// trigger world whose id is set on the aura.
		Overlay overlay = AppDriver.run(cb -> new AugmentationUploadAction("Sun", new ImageUpload(AppDriver.picture(40, 40)), cb));
		String worldId = AppDriver.run(cb -> new WorldCreateAction("trigger", null,
				new CroppedPhotoUpload(AppDriver.picture(64, 64), 90), cb));
		AuraBeingCreated aura = new AuraBeingCreated(overlay);
		aura.setTriggerId(worldId);
		aura.setCorners(corners);
		AddNameAndSelectChannelActivity activity = Robolectric.buildActivity(AddNameAndSelectChannelActivity.class,
				new Intent().putExtra("auraBeingCreated", aura)).setup().get();
		// The screen opens with a dialog showing, and the test proceeds only once it has closed.
		CreateFlow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void publicNeedsLoginAndSavingNeedsNameAndNineCornerValues() throws Exception {
		// Six corner values are one short set of the nine a save needs, so even with a name the
		// save still ends in the generic error.
		AddNameAndSelectChannelActivity activity = open(new double[] {0, 0, 0, 1, 0, 0});
		activity.publicToggle.setChecked(true);
		// Without a login the toggle is put back to unchecked, and the public flag stays false.
		assertFalse(activity.publicToggle.isChecked());
		assertFalse(activity.isPublic);
		assertTrue(activity.loginRequiredDialog.isShowing());
		activity.loginRequiredDialog.dismiss();

		// Saving with an empty name gives the missing-name message before the corner values are
		// checked.
		activity.findViewById(R.id.rentatix_save_aura_button).performClick();
		assertEquals(activity.getString(R.string.rentatix_auraNameMissing), message());
		((EditText) activity.findViewById(R.id.rentatix_enter_name)).setText("Sunny");
		activity.findViewById(R.id.rentatix_save_aura_button).performClick();
		assertEquals(activity.getString(R.string.rentatix_error_dialog), message());
		// No add-aura action is created, so neither failed save started an upload.
		assertNull(activity.addAuraAction);
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText().toString();
	}
}
