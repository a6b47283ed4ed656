/*
 * Owns one process-wide Camera, kept in a static field, and feeds its preview frames to the
 * tracker. The constructor and resume open and configure the camera through openCamera and
 * register a single reused preview buffer. setHolder and startPreview bind the surface and start
 * streaming, and release stops and frees the camera. Each frame arrives in onPreviewFrame, may be
 * copied to the tracking pipeline, and is then passed to the tracker or handed straight back to
 * the camera. Focus is either continuous or driven by repeated requestFocus calls, and
 * chooseBestPreviewSize separately probes a camera for a preview size near 640x480.
 */
package com.rentatix.rentatix.trackingar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.CpuFeatures;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PrefsCommitter;
import com.rentatix.rentatix.application.TimeSource;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class CameraController implements PreviewCallback {
	static final Logger LOG = new Logger("cam");

	/**
	 * frameCount and frameStartTime measure the frame rate over windows of 100 frames;
	 * startPreview resets both so a window starts with streaming.
	 */
	private int frameCount = 0;
	private double frameStartTime;

	/**
	 * Counts manual autofocus requests; openCamera presets it to MAX_FOCUS_ATTEMPTS when no hint
	 * is wanted, which keeps shouldShowFocusHint false.
	 */
	private int focusAttempts = 0;

	private static final int MAX_FOCUS_ATTEMPTS = 5;

	/**
	 * One buffer sized for a single preview frame, registered with the camera again each time
	 * startPreviewCallback runs.
	 */
	private final byte[] previewBuffer;
	private final int previewBufferSize;
	// true when the camera has no continuous focus mode
	private boolean needsAutoFocus = true;
	/**
	 * Shared by every instance and by the static helpers; null whenever no camera is open.
	 */
	static Camera camera;

	/**
	 * True only when manual autofocus is needed and the needToShowFocus preference is not false.
	 */
	private boolean showFocusHint;
	/**
	 * Created lazily by FocusCompleteCallback on the first completed continuous-mode focus.
	 */
	Handler handler = null;
	MainActivity mainActivity = null;

	/**
	 * Set while a continuous-mode focus cycle is outstanding so requestFocus starts no second one;
	 * AutoFocusRetryRunnable clears it.
	 */
	boolean focusPending = false;
	final Runnable focusRetry = new AutoFocusRetryRunnable(this);

	private SurfaceHolder holder;

	/**
	 * Opens the camera only when none is open yet, so a second controller reuses the shared
	 * camera. The buffer holds width*height*bits/8 bytes; for example 640x480 in NV21 (12 bits per
	 * pixel) gives 460800 bytes.
	 */
	public CameraController(Context ctx) throws RentatixNumberedException {

		if (camera == null) {
			openCamera();
		}
		if (ctx instanceof MainActivity) {
			mainActivity = (MainActivity) ctx;
		} else {
			LOG.d("NOT found main activity, context: "
					+ ctx.getClass().getName());
		}

		final Parameters params = camera.getParameters();
		final Size previewSize = params.getPreviewSize();

		int bits = ImageFormat.getBitsPerPixel(params.getPreviewFormat());

		LOG.d("previewSize: " + previewSize.width + "x" + previewSize.height);
		previewBufferSize = previewSize.width * previewSize.height * bits / 8;
		previewBuffer = new byte[previewBufferSize];

		startPreviewCallback();

	}

	/**
	 * Stops a preview already running on an earlier surface before binding the new one; failures
	 * from startPreview propagate to the caller.
	 */
	public final void setHolder(SurfaceHolder holder) throws RentatixNumberedException {
        if (this.holder != null && camera != null) {
            camera.stopPreview();
        }
        this.holder = holder;
        startPreview();
	}

	/**
	 * Only the currently bound holder clears the binding, so a callback for an older surface
	 * leaves the preview running.
	 */
	public final void clearHolder(SurfaceHolder holder) {
		if (this.holder == holder) {
			this.holder = null;
			if (camera != null) {
				camera.stopPreview();
			}
		}
	}

	/**
	 * Reopens only after release has nulled the camera; the preview restarts here only if a
	 * surface is still bound, otherwise a later setHolder starts it.
	 */
	public final void resume() throws RentatixNumberedException {
		if (camera == null) {
			LOG.v("resume (no camera until now)");
			openCamera();
			startPreviewCallback();
			if (holder != null) {
				startPreview();
			}
		}
	}

	public final void release() {
		LOG.v("release");
		if (camera != null) {
			// The finally block releases the camera and nulls the static field even when stopping
			// the preview throws.
			try {
				camera.stopPreview();
				camera.setPreviewCallback(null);
			} finally {
				LOG.d("Calling release() on camera");
				camera.release();
				camera = null;
			}
		}
		// After the hint has been shown for five attempts, needToShowFocus is stored as false so
		// the next openCamera leaves the hint off.
		if (showFocusHint && focusAttempts >= MAX_FOCUS_ATTEMPTS) {
			SharedPreferences preferences = DataManager.getInstance().getPreferences();
			Editor editor = preferences.edit();
			editor.putBoolean("needToShowFocus", false);
			PrefsCommitter.commit(editor);
			showFocusHint = false;
		}
	}

	/**
	 * Requires an open camera.
	 */
	public static void stopPreview() {
		camera.stopPreview();
	}

	/**
	 * Registers the buffer and callback again before starting the preview; RestartCameraRunnable
	 * calls this after StopPreviewRunnable has stopped it.
	 */
	public final void restart() throws RentatixNumberedException {
		startPreviewCallback();
		startPreview();
	}

	public final void onPreviewFrame(byte[] data, Camera cam) {
		boolean perfFrame = false;
		frameCount++;
		// Every 100 frames the rate is logged and perfFrame is passed to the tracker; for example
		// 100 frames in 3.33 seconds logs about 30 fps.
		if (frameCount >= 100) {
			final double elapsedTime = TimeSource.getTimeSeconds() - frameStartTime;
			LOG.d("Drew " + frameCount + " frames in " + elapsedTime
					+ " seconds. Frame rate is " + frameCount / elapsedTime
					+ " fps.");
			frameCount = 0;
			frameStartTime = TimeSource.getTimeSeconds();
			perfFrame = true;
		}
		// hand a copy of the frame on when one is wanted
		if (DataManager.getInstance().getTrackingPipeline().wantsFrame()) {
			// The clone gives the pipeline its own copy, since data is the single reused preview
			// buffer.
			DataManager.getInstance().getTrackingPipeline().addFrame(data.clone());
		}
		TrackerInterface tracker = DataManager.getInstance().getTracker();
		if (tracker != null) {
			tracker.processFrame(data, true,  perfFrame, new ServiceLocator(this, data));
		} else {
			// With setPreviewCallbackWithBuffer, frames arrive only while a buffer is queued, so
			// without a tracker the buffer is requeued here at once.
			cam.addCallbackBuffer(data);
		}
	}

	public final void requestFocus() {
		if (camera != null) {
			// In manual mode every call counts an attempt and starts one focus whose failure is
			// only logged. In continuous mode focusPending is set before the call and cleared if
			// it throws, so at most one cycle is outstanding.
			if (needsAutoFocus) {
				focusAttempts++;
				try {
					camera.autoFocus(new FocusFailureLogger(this));
				} catch (RuntimeException ex) {
					LOG.e("Failed to autofocus, ignoring");
				}
			} else if (!focusPending) {
				try {
					focusPending = true;
					camera.autoFocus(new FocusCompleteCallback(this));
				} catch (RuntimeException ex) {
					focusPending = false;
					LOG.e("Failed to autofocus, ignoring");
				}
			}
		}
	}

	public static void cancelFocus() {
		if (camera != null) {
			camera.cancelAutoFocus();
		}
	}

	/**
	 * With the hint on, attempts 0 to 4 show it and the fifth request hides it.
	 */
	public final boolean shouldShowFocusHint() {
		return showFocusHint && focusAttempts < MAX_FOCUS_ATTEMPTS;
	}

	/**
	 * The callback always gets an answer: false with the camera when autoFocus throws, false with
	 * null when no camera is open.
	 */
	public static void autoFocus(AutoFocusCallback callback) {
		if (camera != null) {
			try {
				camera.autoFocus(callback);
			} catch (RuntimeException e) {
				LOG.e("Camera auto focusing fail - RuntimeException" + e.getMessage()+ "|"
						+ (e.getCause() != null ? e.getCause().getLocalizedMessage() : null));
				callback.onAutoFocus(false, camera);
			}
		} else {
			callback.onAutoFocus(false, null);
		}
	}

	/**
	 * Requires an open camera; torch counts as supported only when both off and torch flash modes
	 * are listed, so setTorch can switch either way.
	 */
	public static boolean supportsTorch() {
		Camera.Parameters params = camera.getParameters();
		List<String> flashModes = params.getSupportedFlashModes();
		boolean result =  flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
		return result;
	}

	public static void setTorch(boolean torchOn) {
		if (camera != null) {
			Parameters params = camera.getParameters();
			params.setFlashMode(torchOn ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
		}
	}

	@SuppressLint("InlinedApi")
	private void openCamera() throws RentatixNumberedException {
		LOG.v("opening camera 0");
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			LOG.e("Failed to open default camera");
			// A failure message naming the camera is reported as the camera-in-use error; any
			// other failure becomes the general camera error.
			if (e.getMessage().contains("camera") || e.getMessage().contains("Camera")) {
				RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_cameraBeingUsedError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
			RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_generalCameraError);
			error.setStackTrace(e.getStackTrace());
			throw error;
		}

		TrackerInterface tracker = DataManager.getInstance().getTracker();
		final Parameters params = camera.getParameters();
		// The preview size is taken from the tracker's camera dimensions, so a tracker must be set
		// before the camera opens.
		params.setPreviewSize(tracker.getCamWidth(),
				tracker.getCamHeight());

		boolean useAutoFocus = false;

		// Continuous-picture is preferred on API 14 and later, continuous-video on API 9 and
		// later; only when neither is available does needsAutoFocus become true and requestFocus
		// drive focus by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& params.getSupportedFocusModes().contains("continuous-picture")) {
			params.setFocusMode("continuous-picture");
			useAutoFocus = false;
		} else {
			boolean isContinuous = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				isContinuous = params.getSupportedFocusModes().contains("continuous-video");
				if (isContinuous) {
					params.setFocusMode("continuous-video");
				}
			}
			useAutoFocus = !isContinuous;
		}
		needsAutoFocus = useAutoFocus;
		params.setPreviewFrameRate(30);

		params.setPreviewFormat(ImageFormat.NV21);
		// The 90-degree display and picture rotation is applied only in debug mode.
		if (AppConfig.debugMode) {
			camera.setDisplayOrientation(90);
			params.setRotation(90);
		}
		try {
			camera.setParameters(params);
		} catch (RuntimeException e) {
			LOG.e("Error: Camera.setParameters failed", e);
			RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_generalCameraError);
			error.setStackTrace(e.getStackTrace());
			throw error;
		}
		showFocusHint = needsAutoFocus
				&& DataManager.getInstance().getPreferences().getBoolean(
						"needToShowFocus", true);
		// Presetting the count to the maximum turns the hint off in shouldShowFocusHint and skips
		// the preference write in release.
		focusAttempts = showFocusHint ? 0 : MAX_FOCUS_ATTEMPTS;
	}

	/**
	 * Needs an open camera; the constructor, resume and restart call it after opening or stopping.
	 */
	private void startPreviewCallback() {
		camera.addCallbackBuffer(previewBuffer);
		camera.setPreviewCallbackWithBuffer(this);
	}

	/**
	 * Starts the shared camera's preview again after stopPreview; a failure leaves it stopped.
	 */
	public static void restartPreview() {
		if (camera != null) {
			try {
				camera.startPreview();
			} catch (RuntimeException e) {
				LOG.e("Failed to restart camera preview");
			}
		}
	}

	/**
	 * Both the surface binding and the start map their failures to the general camera error; the
	 * frame-rate window then restarts from zero.
	 */
	public final void startPreview() throws RentatixNumberedException {
		if (camera != null) {
            try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				LOG.e("Failed to set camera holder");
				RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
			try {
				camera.startPreview();
			} catch (RuntimeException e) {
				LOG.e("Failed to set camera preview");
				RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
            frameStartTime = TimeSource.getTimeSeconds();
            frameCount = 0;
        }
	}

	/**
	 * Opens the camera to pick the supported preview size closest to 640x480
	 * that best matches the display's aspect ratio.
	 *
	 * @return the chosen preview size
	 */
	public static Size chooseBestPreviewSize(Context context) throws RentatixNumberedException {
		// Opens its own Camera instance, separate from the shared static one, and the finally
		// block releases it.
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			LOG.e("Failed to open default camera");
			if (e.getMessage().contains("camera") || e.getMessage().contains("Camera")) {
				RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_cameraBeingUsedError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
			RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_error_dialog);
			error.setStackTrace(e.getStackTrace());
			throw error;
		}

		Size bestSize = null;

		try {
			if (camera == null || camera.getParameters() == null) {
				throw new RentatixNumberedException(context, R.string.rentatix_noPreviewSizeError);
			}

			List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();
			if (sizes == null || sizes.size() == 0) {
				throw new RentatixNumberedException(context, R.string.rentatix_noPreviewSizeError);
			}

			// With NEON enabled only widths divisible by 64 remain; for example 640 stays and 720
			// (remainder 16) is removed.
			if (CpuFeatures.isNeonEnabled()) {
				final ListIterator<Size> i = sizes.listIterator();
				while (i.hasNext()) {
					final Size size = i.next();
					if (size.width % 64 != 0) {
						LOG.w("Removing invalid preview size of " + size.width + "x" + size.height);
						i.remove();
					} else {
						LOG.v("Keeping valid preview size of " + size.width + "x" + size.height);
					}
				}
			}
			// if no size is left, disable neon and reload the sizes
			if ( sizes == null || sizes.size() == 0) {
				LOG.e("disabling neon chooseBestPreviewSize: " + "size = null!");
				CpuFeatures.disable();
				// With NEON disabled the full supported list is read again, so the width filter no
				// longer applies.
				sizes = camera.getParameters().getSupportedPreviewSizes();
			}

			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			int width = display.getWidth();
			int height = display.getHeight();

			// Width and height are swapped so width is the longer side; a 720x1280 portrait
			// display becomes 1280x720, aspect about 1.778.
			if (height > width) {
				int temp = width;
				width = height;
				height = temp;
			}

			try {
				Size takenSize = null;
				// Each pass copies the remaining sizes, filters them by area, picks the closest
				// aspect and applies it; if the camera reports a different preview size, that size
				// is dropped from sizes and the next pass chooses again.
				do {
					final List<Size> resultSizes = new LinkedList<>(sizes);

					filterSizesByArea(resultSizes);

					final double desiredAspect = (double) width / (double) height;

					LOG.v("chooseSizeMatchAspectRatio: width " + width + ", height " + height);
					takenSize = pickClosestSize(resultSizes, desiredAspect);

					final Parameters params = camera.getParameters();
					params.setPreviewSize(takenSize.width, takenSize.height);
					camera.setParameters(params);

					// try the next best size if the camera did not accept this one
					sizes.remove(takenSize);
				} while (!camera.getParameters().getPreviewSize().equals(takenSize));

				bestSize = takenSize;
			} catch (RuntimeException e) {
				LOG.e("Failed to pass camera parameters");
				RentatixNumberedException error = new RentatixNumberedException(R.string.rentatix_generalCameraError);
				error.setStackTrace(e.getStackTrace());
				throw error;
			}
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
		return bestSize;
	}

	/**
	 * Keeps sizes whose area lies within 30720 pixels of 307200. For example 640x480 (diff 0)
	 * stays while 720x480 (345600, diff 38400) and 800x480 (384000, diff 76800) go; if every size
	 * goes, the one closest in area is added back.
	 */
	private static void filterSizesByArea(final List<Size> sizes) {
		int bestAreaAbsDiff = Integer.MAX_VALUE;
		final int areaThresh = 640 * 480;
		final int areaTolerance = 30720;
		Size bestEffort = null;
		final ListIterator<Size> it = sizes.listIterator();
		while (it.hasNext()) {
			final Size size = it.next();
			final int areaPixels = size.width * size.height;
			final int areaAbsDiff = Math.abs(areaThresh - areaPixels);
			if (areaAbsDiff < bestAreaAbsDiff) {
				bestAreaAbsDiff = areaAbsDiff;
				bestEffort = size;
			}
			if (areaAbsDiff > areaTolerance) {
				// Remove sizes whose area is not close to 640x480.
				LOG.d("Area thresh: removing camera size "
						+ size.width + "x" + size.height);
				it.remove();
			} else {
				LOG.d("Area thresh: keeping similar camera size "
						+ size.width + "x" + size.height);
			}
		}
		// If we deleted all of them at least re-add the closest.
		if (sizes.isEmpty() && bestEffort != null) {
			sizes.add(bestEffort);
		}
	}

	/**
	 * Returns the size whose width/height ratio is nearest the desired one, keeping the earlier
	 * size on ties and null for an empty list. For desired 1.778, 640x480 is off by 0.444 and
	 * 800x400 by 0.222, so 800x400 wins.
	 */
	private static Size pickClosestSize(final List<Size> sizes, final double desiredAspect) {
		double bestAspectStd = Double.MAX_VALUE;
		Size bestSize = null;
		for (final Size size : sizes) {
			final double aspect = (double) size.width / (double) size.height;
			final double aspectStd = Math.abs(aspect - desiredAspect);
			if (aspectStd < bestAspectStd) {
				bestAspectStd = aspectStd;
				bestSize = size;
			}
		}
		return bestSize;
	}
 }
