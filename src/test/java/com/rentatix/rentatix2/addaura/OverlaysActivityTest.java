/*
 * Checks that a library overlay can be found and chosen. It uploads an image overlay named "Red
 * square" and opens the overlays screen, then searches by that name because other tests' overlays
 * may fill the first page. Finally it opens the overlay's details dialog and checks that the
 * add-aura button starts the trigger-picture screen carrying that same overlay.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** Choosing a library overlay. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysActivityTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Test
	public void libraryOverlayIsPreviewedAndTakenToTheTriggerScreen() throws Exception {
		AppDriver.boot();
		Overlay made = AppDriver.run(cb -> new AugmentationUploadAction("Red square", new ImageUpload(AppDriver.picture(64, 48)), cb));

		OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
		// The screen fills overlayList asynchronously, so the visibility checks below only make
		// sense once it holds at least one overlay.
		CreateFlow.waitFor(() -> activity.overlayList != null && !activity.overlayList.isEmpty());
		// The counts show the image filter; the page is in, so paging may go on.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rentatix_filter_image).getVisibility());
		// Only image overlays exist here, so the 3D filter stays hidden while the image filter
		// shows.
		assertEquals(View.GONE, activity.findViewById(R.id.rentatix_filter_3d).getVisibility());
		assertEquals(View.VISIBLE, activity.overlayGrid.getVisibility());
		assertFalse(activity.loading);

		// Other tests' overlays may fill the first page: the search finds this one.
		EditText search = (EditText) activity.findViewById(R.id.rentatix_overlay_search_edit);
		search.setText("Red square");
		// IME_ACTION_SEARCH starts a new query. loading goes back to false when the filtered page
		// has arrived.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CreateFlow.waitFor(() -> !activity.loading);
		// The uploaded overlay must come first in the filtered list, so grid cell 0 below is that
		// overlay.
		assertEquals(made.getId(), activity.overlayList.get(0).getId());
		activity.overlayGrid.getAdapter().getView(0, null, activity.overlayGrid).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		details.findViewById(R.id.rentatix_addAuraButton).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TakeTriggerPictureActivity.class.getName(), next.getComponent().getClassName());
		// The overlay travels to the trigger screen as the "selectedOverlay" parcelable, and both
		// id and name must survive the trip.
		Overlay chosen = next.getParcelableExtra("selectedOverlay");
		assertEquals(made.getId(), chosen.getId());
		assertEquals("Red square", chosen.getName());
	}
}
