/*
 * Shows a captured screenshot file full screen and offers sharing to Twitter or Facebook and
 * saving to the gallery. Three click listeners read and write this activity's package-private
 * fields. Intent extras supply the file path, trigger ids and aura id. The share listeners create
 * shareAction, ShareResultCallback clears it, and cancelling progress dialog 0 cancels it. Dialog
 * id 0 is the progress dialog; any other id is a string resource shown in an ErrorDialog.
 * Finishing the activity deletes the screenshot file.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ScreenshotUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.sensors.LocationManager;

import java.io.File;

public class ScreenshotActivityA2 extends Activity {
	/**
	 * Created once and reused; ShareResultCallback reads it to check that dialog 0 is showing
	 * before it dismisses it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * The dialog prepared most recently, used to close it when a different managed dialog is about
	 * to show.
	 */
	private Dialog currentDialog = null;
	final Logger log = new Logger("ScreenshotActivity");

	/**
	 * Built in the constructor and handed by both share listeners to each upload as its callback.
	 */
	final ActionCallback<String> shareCallback;

	String screenshotFilePath = null;
	Bitmap screenshot = null;
	ScreenshotUploadAction shareAction = null;
	LocationManager locationHelper;
	String[] triggerEventIds = null;
	String auraId = null;
	/**
	 * Always null, so every upload is sent without a source id.
	 */
	final String sourceId = null;
	Location location = null;

	public ScreenshotActivityA2() {
		shareCallback = new ShareResultCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.rentatix_screenshotview);
		// The event router serves as the location source that both share listeners query.
		locationHelper = DataManager.restore(getApplicationContext()).getEventRouter();
		// Started here and again in onRestart, stopped in onStop.
		locationHelper.start();

		triggerEventIds = getIntent()
				.getStringArrayExtra("triggerEventId");
		screenshotFilePath = getIntent().getStringExtra(
				"screenshotFilePath");
		auraId = getIntent().getStringExtra("auraId");

		try {
			screenshot = BitmapFactory.decodeFile(screenshotFilePath);
			// An unreadable file returns before the buttons are wired; the failure dialog then
			// finishes the activity when it is cancelled.
			if (screenshot == null) {
				showDialog(R.string.rentatix_screenshotFailed);
				return;
			}

			ImageView screenshotView = (ImageView) findViewById(R.id.rentatix_screenshotBitmap);
			screenshotView.setImageBitmap(screenshot);
		} catch (OutOfMemoryError oome) {
			showDialog(R.string.rentatix_screenshotFailed);
		}

		Button shareTwitter = (Button) findViewById(R.id.rentatix_shareTwitterButton);
		shareTwitter.setOnClickListener(new TwitterShareClickListener(this));

		Button shareFacebook = (Button) findViewById(R.id.rentatix_sharefacebookButton);
		shareFacebook.setOnClickListener(new FacebookShareClickListener(this));

		Button saveScreenshot = (Button) findViewById(R.id.rentatix_saveScreenshotButton);
		saveScreenshot.setOnClickListener(new SaveScreenshotClickListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		locationHelper.start();
	}

	@Override
	protected void onStop() {
		// Stopped on every stop and restarted in onRestart, so location updates run only while the
		// activity is visible.
		locationHelper.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Destruction for a configuration change keeps the file, because the re-created activity
		// reads the same path from its intent again.
		if (isFinishing()) {
			// we don't need screenshot file anymore
			final File screenshotFile = new File(screenshotFilePath);
			screenshotFile.delete();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the DataManager with the application context on each resume.
		DataManager.restore(getApplicationContext());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);
			}
			dialog = progressDialog;
		} else if (id == R.string.rentatix_screenshotFailed){
			dialog = new ErrorDialog(this, id, new FinishActivityRunnable(this), (byte) 0);
		} else {
			// Any other id, including the upload-failed and save-failed strings, becomes a plain
			// error dialog with that text.
			dialog = new ErrorDialog(this, id);
		}
		return dialog;
	}

	/**
	 * Hosts that prepare managed dialogs by the two-argument form reach the same preparation.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		onPrepareDialog(id, dialog, null);
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog,
			final Bundle args) {
		// hide the previously shown dialog when a different one is prepared
		if (!dialog.equals(currentDialog)) {
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			currentDialog = dialog;
			if (id == 0) {
				dialog.setOnCancelListener(new ScreenshotCancelListener(this));
			}
		}
	}

}
