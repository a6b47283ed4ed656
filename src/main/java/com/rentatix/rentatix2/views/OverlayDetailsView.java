/*
 * A panel that shows a chosen Overlay's name and previews it on a GL surface through a Tracker.
 * onFinishInflate wires the add button and configures the surface. resumeView shows the surface
 * and builds a fixed augmentation for the overlay; pauseView deletes it, hides the surface and
 * pauses it. Both setTracker and setOverlay have to be called before resumeView for the preview to
 * appear; without them only the empty surface is shown.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.ui.GLContainer;

public class OverlayDetailsView extends RelativeLayout {
	private final Logger log = new Logger("OverlayDetailsView");
	private GLContainer glView;
	OverlaySelectionListener listener; // touched upon by anonymous inner class
	Overlay overlay; // touched upon by anonymous inner class
	private Tracker tracker;

	public OverlayDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Button b = (Button) findViewById(R.id.rentatix_addAuraButton);
		b.setOnClickListener(new OverlayDetailsClickListener(this));

		glView = (GLContainer) findViewById(R.id.rentatix_overlayPosSurface);

		// Inset the GL surface by a small margin
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (glView.getLayoutParams());
		// The margins are raw pixels, not dip, so the inset is physically smaller on denser
		// screens.
		layoutParams.setMargins(4, 4, 4, 4);

		glView.setZOrderOnTop(true);
		glView.disableTouchInput();
	}

	/**
	 * The augmentation is deleted before the surface is hidden and paused, and resumeView creates
	 * it again.
	 */
	public final void pauseView() {
		if (tracker != null) {
			tracker.deleteFixedAugmentation();
		}
		setGlVisible(false);
		glView.onPause();
	}

	public final void setOverlay(Overlay overlay) {
		this.overlay = overlay;
		TextView tv = (TextView) findViewById(R.id.rentatix_overlayname);
		tv.setText(overlay != null ? overlay.getName() : "");
	}

	public final void setTracker(Tracker tracker) {
		this.tracker = tracker;
	}

	private void setGlVisible(boolean visible) {
		if (visible) {
			glView.setVisibility(View.VISIBLE);
		} else {
			glView.setVisibility(View.INVISIBLE);
		}
	}

	public final void resumeView() {
		setGlVisible(true);
		glView.onResume();
		if (tracker != null && overlay != null) {
			final DisplayMetrics dm = getResources().getDisplayMetrics();
			// The pose position is the screen centre minus 64 pixels each way, in integer pixels:
			// a 1080x1920 screen gives 476 and 896.
			tracker.setupBlankDefaultFixedPose(90, 0f, 0f, dm.widthPixels/2-64, dm.heightPixels/2-64, false);
			Point3D[] corners = overlay.getCorners();
			if(corners != null) {
				tracker.createFixedAugmentationWithAnchors(overlay.getId(), overlay.getType().getId(), overlay.getPath(), corners);
			} else {
				// Without corners, the aspect ratio is width over height in floating point; for
				// example, 400 by 300 gives 1.333.
				tracker.createFixedAugmentation(overlay.getId(), overlay.getType().getId(), (double) overlay.getWidth() / overlay.getHeight(), overlay.getPath(), false, 1.0);
			}
		}
	}

	public final void setListener(OverlaySelectionListener listener) {
		this.listener = listener;
	}

}
