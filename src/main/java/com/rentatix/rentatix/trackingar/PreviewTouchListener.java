package com.rentatix.rentatix.trackingar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes a touch-down on a ready camera preview to the controller first, then to the owning view.
 */
final class PreviewTouchListener implements View.OnTouchListener
{
	PreviewTouchListener(RentatixMainView view, CameraPreview preview)
	{
		owner_ = view;
		preview_ = preview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (!preview_.isReady() ||
			event.getActionMasked() != MotionEvent.ACTION_DOWN)
		{
			// Consume the touch; only a DOWN on a ready preview is acted on.
			return true;
		}

		owner_.controller.requestFocus();
		owner_.onPreviewTouched();
		// Returning true consumes every event, so nothing beneath the preview receives it.
		return true;
	}

	final RentatixMainView owner_;
	final CameraPreview preview_;
}
