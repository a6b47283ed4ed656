/*
 * Checks the positioning screen: that its rotate and move modes replace each other, and that the
 * create button hands the aura on to naming with a nine-value overlay position and the trigger id
 * unchanged. The aura is built directly from an uploaded overlay and a set trigger id, so no
 * trigger picture is taken.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** Positioning the overlay on the trigger. */
@RunWith(RobolectricTestRunner.class)
public class PositionOverlayTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Test
	public void createTakesTheNineCornerValuesToNaming() throws Exception {
		AppDriver.boot();
		Overlay overlay = AppDriver.run(cb -> new AugmentationUploadAction("Moon", new ImageUpload(AppDriver.picture(40, 20)), cb));
		// The trigger id "world-1" is set by hand so that the check at the end can tell it was
		// passed through unchanged.
		AuraBeingCreated aura = new AuraBeingCreated(overlay);
		aura.setTriggerId("world-1");
		PositionOverlayActivity activity = Robolectric.buildActivity(PositionOverlayActivity.class,
				new Intent().putExtra("auraBeingCreated", aura)).setup().get();

		// Selecting rotate and then move shows the modes are exclusive: choosing move clears
		// rotate's selected state.
		activity.findViewById(R.id.rentatix_rotateButton).performClick();
		assertTrue(activity.findViewById(R.id.rentatix_rotateButton).isSelected());
		activity.findViewById(R.id.rentatix_moveButton).performClick();
		assertFalse(activity.findViewById(R.id.rentatix_rotateButton).isSelected());

		activity.findViewById(R.id.rentatix_create_aura_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddNameAndSelectChannelActivity.class.getName(), next.getComponent().getClassName());
		AuraBeingCreated positioned = next.getParcelableExtra("auraBeingCreated");
		// The position reaches the naming screen as exactly nine values, read from the
		// "auraBeingCreated" extra.
		assertEquals(9, positioned.getOverlayPosition().length);
		assertEquals("world-1", positioned.getTriggerId());
	}
}
