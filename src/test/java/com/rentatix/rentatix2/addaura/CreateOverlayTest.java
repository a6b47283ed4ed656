/*
 * Drives the overlay creation screens end to end under Robolectric: a photo picked from the
 * gallery through the overlays screen's add cell, a video chosen on the search screen, and two
 * gallery videos that the overlays screen must refuse. The create helper types a name into
 * CreateOverlayActivity, taps create, waits for the activity to finish and returns the Overlay
 * from its result. That way each test checks what the screen itself produced. Gallery is a content
 * provider whose rows come from the query parameters of the picked URI, so a test chooses the file
 * path and MIME type the overlays screen reads.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationAddAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** A new overlay from the user's photo or from a video search, and the video limits. */
@RunWith(RobolectricTestRunner.class)
public class CreateOverlayTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** The gallery's answer for picked videos: a media store row per file given in the URI. */
	public static class Gallery extends ContentProvider {
		/**
		 * Always returns one row built from the URI's "path" and "type" query parameters, with the
		 * resolution fixed at 640x480. The projection, selection and sort order are ignored, so
		 * any query the screen makes sees the same columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.RESOLUTION});
			cursor.addRow(new Object[] {uri.getQueryParameter("path"), uri.getQueryParameter("type"), "640x480"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other provider operations are not queried by these tests and answer null or 0
		 * without keeping any data.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The create screen's answer after typing name and tapping create. */
	private static Overlay create(Intent intent, String name) throws Exception {
		// setup() takes the activity through create, start and resume, so its views and
		// createButton exist before the name is typed.
		CreateOverlayActivity create = Robolectric.buildActivity(CreateOverlayActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.rentatix_overlayName)).setText(name);
		create.createButton.performClick();
		// Creating runs off the click, so this polls isFinishing, idling the main looper every 10
		// ms for up to 3000 rounds, about 30 s, before failing with "timed out".
		CreateFlow.waitFor(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		// The created overlay comes back as the "Overlay" parcelable extra of the result intent.
		return shadowOf(create).getResultIntent().getParcelableExtra("Overlay");
	}

	@Test
	public void pickedPhotoBecomesAnOverlay() throws Exception {
		AppDriver.boot();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The 80 by 60 picture is what makes the aspect ratio asserted below 60 / 80 = 0.75.
		AppDriver.picture(80, 60).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The supplier builds a new stream from the same bytes on each open, so the screen can
		// read the picked URI more than once.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked,
				() -> new ByteArrayInputStream(png.toByteArray()));

		// MY tab, the add cell, then a photo from the gallery
		OverlaysActivity overlays = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
		// overlayList stays null until the first load has finished, and the tab cannot be switched
		// before that.
		CreateFlow.waitFor(() -> overlays.overlayList != null);
		overlays.deviceTabButton.performClick();
		CreateFlow.waitFor(() -> !overlays.loading);
		// Position 0 of the MY grid is the add cell. Clicking it opens the dialog whose library
		// button is tapped next.
		overlays.overlayGrid.getAdapter().getView(0, null, overlays.overlayGrid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_libraryButton).performClick();
		clickButton(overlays.getString(R.string.rentatix_photo));
		ShadowActivity.IntentForResult pick = shadowOf(overlays).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// This stands for the picker's answer: the picked URI is the result data, and the overlays
		// screen responds by starting the create screen.
		shadowOf(overlays).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent next = shadowOf(overlays).getNextStartedActivity();
		assertEquals(CreateOverlayActivity.class.getName(), next.getComponent().getClassName());

		Overlay overlay = create(next, "My photo");
		assertEquals("My photo", overlay.getName());
		assertEquals("image", overlay.getType().name().toLowerCase());
		assertEquals(0.75, overlay.getAspectRatio(), 0.001);

		// Back on the overlays screen, "create aura" goes on with the new overlay.
		shadowOf(overlays).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("Overlay", overlay));
		// The newest dialog, shown once the create result arrives, carries the create-aura button.
		clickButton(overlays.getString(R.string.rentatix_createAura));
		Intent trigger = shadowOf(overlays).getNextStartedActivity();
		assertEquals(TakeTriggerPictureActivity.class.getName(), trigger.getComponent().getClassName());
		assertEquals(overlay.getId(), ((Overlay) trigger.getParcelableExtra("selectedOverlay")).getId());
	}

	/**
	 * Collects every view in the newest dialog's window whose text matches and keeps only Buttons,
	 * because the same text can also appear on a label. It clicks the first one and throws if none
	 * matched.
	 */
	private static void clickButton(String text) {
		ArrayList<View> views = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.removeIf(view -> !(view instanceof Button));
		views.get(0).performClick();
	}

	@Test
	public void videoSearchResultBecomesAnOverlay() throws Exception {
		AppDriver.boot();
		// Puts a video named "Blue sky" with a 32 by 24 thumbnail on the server, so the search
		// below has a result to show.
		AppDriver.<Overlay>run(cb -> new AugmentationAddAction("http://127.0.0.1:18765/phone/videos/sky.mp4", "Blue sky",
				new ImageUpload(AppDriver.picture(32, 24)), cb));

		BlinkxActivity search = Robolectric.buildActivity(BlinkxActivity.class).setup().get();
		EditText text = (EditText) search.findViewById(R.id.rentatix_blinkx_search_edit);
		text.setText("sky");
		// The editor action starts the search. The list adapter then fills in asynchronously,
		// which is why the next line waits.
		text.onEditorAction(0);
		CreateFlow.waitFor(() -> search.getListAdapter() != null && search.getListAdapter().getCount() > 0);
		View row = search.getListAdapter().getView(0, null, search.getListView());
		assertEquals("Blue sky", ((TextView) row.findViewById(R.id.rentatix_blinkx_name)).getText().toString());
		// Clicking the row sets the search screen's result intent, which carries the video URL and
		// the thumbnail extras.
		shadowOf(search.getListView()).performItemClick(0);
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("http://127.0.0.1:18765/phone/videos/sky.mp4", result.getStringExtra("blinkxVideoUrl"));

		// Picked before its thumbnail had loaded: the create downloads it.
		result.removeExtra("blinkxVideoThumbnail");
		OverlaysActivity overlays = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
		// The search result is passed straight to onActivityResult with request code 5, as if the
		// search screen had returned it.
		overlays.onActivityResult(5, Activity.RESULT_OK, result);
		Intent next = shadowOf(overlays).getNextStartedActivity();
		// The blinkx_add extra marks a create screen started from a search result rather than from
		// a gallery file.
		assertEquals(true, next.getBooleanExtra("blinkx_add", false));
		// No name typed: the video's own name is used.
		Overlay overlay = create(next, "");
		// An empty name field makes the create screen fall back to the video's own title.
		assertEquals("Blue sky", overlay.getName());
		assertEquals("video", overlay.getType().name().toLowerCase());
	}

	@Test
	public void videosOverTheLimitOrOfAnotherTypeAreRefused() throws Exception {
		AppDriver.boot();
		// Registers Gallery under the authority "gallery", the same authority used in the URIs
		// built in the loop.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		File big = File.createTempFile("big", ".mp4");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// 20 * 1024 * 1024 + 1 = 20,971,521 bytes, one byte more than 20 MiB. This case
			// exercises the size check, while the .avi file is empty and exercises the type check.
			file.setLength(20 * 1024 * 1024 + 1);
		}
		File avi = File.createTempFile("clip", ".avi");
		// cases and messages are index-aligned: case i must produce the error text of messages[i].
		String[][] cases = {{big.getPath(), "video/mp4"}, {avi.getPath(), "video/x-msvideo"}};
		int[] messages = {R.string.rentatix_videoTooLarge, R.string.rentatix_unsupportedVideoFormat};
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			// A fresh overlays screen for each case means the latest dialog can only belong to
			// that case.
			OverlaysActivity overlays = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
			Uri picked = new Uri.Builder().scheme("content").authority("gallery").appendQueryParameter("path", c[0])
					.appendQueryParameter("type", c[1]).build();
			overlays.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
			// A refusal starts no activity; it only shows the error dialog read on the next line.
			assertNull(shadowOf(overlays).getNextStartedActivity());
			TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage);
			assertEquals(overlays.getString(messages[i]), message.getText().toString());
		}
		big.delete();
		avi.delete();
	}
}
