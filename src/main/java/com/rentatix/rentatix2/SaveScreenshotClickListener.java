/*
 * Saves the displayed screenshot to the public Pictures folder. It decodes the file again, copies
 * it onto a new bitmap, draws the overlay image scaled to the screenshot's width in the
 * bottom-right corner, and writes a JPEG at quality 100. On success it asks the media scanner to
 * index the file, shows a toast and finishes the activity. A decode, storage or memory failure
 * shows the save-failed error dialog instead.
 */
package com.rentatix.rentatix2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.rentatix.rentatix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveScreenshotClickListener implements View.OnClickListener {

	final ScreenshotActivityA2 activity;

	SaveScreenshotClickListener(final ScreenshotActivityA2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		try {
			Bitmap screenshot = BitmapFactory
					.decodeFile(activity.screenshotFilePath);
			if (screenshot == null) {
				// The dialog id is a string resource, so onCreateDialog builds an ErrorDialog that
				// shows this text.
				activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
				return;
			}
			
			Bitmap watermark = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.rentatix_screenshot_overlay);
			
			// Bitmaps from BitmapFactory are immutable by default, so a blank bitmap of the same
			// size and config is created to draw on.
			Bitmap mutableScreenshot = Bitmap.createBitmap(screenshot.getWidth(),
					screenshot.getHeight(),
					screenshot.getConfig());
			
			Canvas screenshotCanvas = new Canvas(mutableScreenshot);
			
			screenshotCanvas.drawBitmap(screenshot, 0, 0, null);

			// calculate the best fit
			float watermarkScale = (float) screenshot.getWidth()
					/ watermark.getWidth();

			// Example: a 1080x1920 screenshot and a 540x200 overlay give scale 2. The overlay
			// moves to (-540..0, -200..0), scales to (-1080..0, -400..0), then shifts to (0..1080,
			// 1520..1920), so it spans the full width along the bottom.
			Matrix watermarkTransform = new Matrix();

			// translate to move the watermark's bottom-right corner to the origin
			watermarkTransform.preTranslate(-watermark.getWidth(),
					-watermark.getHeight());

			// scale
			watermarkTransform.postScale(watermarkScale, watermarkScale);

			// translate to move the origin to the screenshot's bottom-right corner
			watermarkTransform.postTranslate(screenshot.getWidth(),
					screenshot.getHeight());

			screenshotCanvas.drawBitmap(watermark, watermarkTransform, null);

			// store the file on the sd card
			File folder = new File(
					Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES)
							.getAbsolutePath());

			// A folder that is missing and cannot be created is reported as FileNotFoundException,
			// so it reaches the same failure dialog.
			if (!folder.exists() && !folder.mkdirs()) {
				throw new FileNotFoundException();
			}

			// The millisecond timestamp keeps repeated saves from overwriting each other.
			String filePath = folder.getAbsolutePath() + "/rentatixScreenShot_"
					+ System.currentTimeMillis() + ".jpg";
			

			FileOutputStream savedScreenshot = new FileOutputStream(filePath);
			try {
				mutableScreenshot.compress(Bitmap.CompressFormat.JPEG, 100,
						savedScreenshot);
			} finally {
				// Closed in finally so the stream is released even when compress throws.
				savedScreenshot.close();
			}
			// Asks the media scanner to scan the new file so the gallery lists it.
			MediaScannerConnection.scanFile(activity, new String[] { filePath }, null, null);
			MessageDialogs.makeToast(activity,
	    			activity.getString(R.string.rentatix_savescreenshotsavedtoasttext)).show();
			// Finishing makes onDestroy see isFinishing and delete the temporary screenshot file;
			// the saved copy in Pictures is kept.
			activity.finish();

		} catch (FileNotFoundException fnfe) {
			activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
		} catch (IOException ioe) {
			activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
		} catch (OutOfMemoryError oome) {
			// Decoding and copying full-size bitmaps can run out of memory; that case is reported
			// like a write failure.
			activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
		}

	}

}
