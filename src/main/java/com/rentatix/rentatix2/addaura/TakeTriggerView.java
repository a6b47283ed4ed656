/*
 * Stacks three children in one frame: a full-size SurfaceView for the camera preview, a full-size
 * A2CropView over it, and a text strip along the bottom. The view registers itself as the preview
 * surface's callback, so the CameraController is created lazily when the surface appears and
 * receives or loses the holder as the surface comes and goes. As a TrackerAssessmentListener it
 * keeps the latest verdict in frameValid, which drives the strip's text and colour and is returned
 * by isFrameValid.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.trackingar.CameraController;

/**
 * The trigger camera view: the camera preview, the crop frame over it and a strip telling whether
 * the tracker judges the current frame good enough to be a trigger.
 */
public class TakeTriggerView extends FrameLayout implements TrackerAssessmentListener, SurfaceHolder.Callback {
	private CameraController camera;
	private final A2CropView cropView;
	private final TextView assessmentView;
	/**
	 * Starts false, so the strip shows the poor-frame text until the first assessment arrives.
	 */
	private boolean frameValid = false;

	public TakeTriggerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView preview = new SurfaceView(context);
		preview.getHolder().addCallback(this);
		addView(preview, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cropView = new A2CropView(context, null);
		addView(cropView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		assessmentView = new TextView(context);
		assessmentView.setGravity(Gravity.CENTER);
		assessmentView.setTextColor(Color.WHITE);
		addView(assessmentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		// Gives the strip its text and colour before any assessment has come in.
		showAssessment();
	}

	/**
	 * The camera, opened on first use.
	 */
	public final CameraController getCameraController() throws RentatixNumberedException {
		if (camera == null) {
			camera = new CameraController(getContext());
		}
		return camera;
	}

	public final CameraController getCamera() throws RentatixNumberedException {
		return getCameraController();
	}

	public final View getAssessmentView() {
		return assessmentView;
	}

	public final A2CropView getCropView() {
		return cropView;
	}

	/** Whether the last frame the tracker assessed can serve as a trigger. */
	public final boolean isFrameValid() {
		return frameValid;
	}

	@Override
	public final void onAssessment(TrainingAssessmentStatus status) {
		// Any status other than kValid counts as a poor frame.
		frameValid = status == TrainingAssessmentStatus.kValid;
		showAssessment();
	}

	private void showAssessment() {
		assessmentView.setText(frameValid ? R.string.rentatix_trigger_frame_good : R.string.rentatix_trigger_frame_poor);
		// The alpha byte A0 makes both strip colours partly see-through over the preview.
		assessmentView.setBackgroundColor(frameValid ? 0xA0007A33 : 0xA0A01010);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			// The holder is passed on only once a camera exists; if creation throws, the surface
			// stays without a camera.
			getCameraController().setHolder(holder);
		} catch (RentatixNumberedException e) {
			// no camera: the take button reports it
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// A null camera means none was ever made, so nothing needs detaching; calling the getter
		// here would open a camera just to clear it.
		if (camera != null) {
			camera.clearHolder(holder);
		}
	}
}
