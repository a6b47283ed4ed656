package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * The camera view of the tracking screen: holds the CameraPreview, sends taps on it to the camera
 * as focus requests and shows the tap-to-focus hint while the camera wants one.
 */
public final class RentatixMainView extends FrameLayout
{
	CameraController controller;
	private final CameraPreview preview;
	private final TextView focusHint;

	public RentatixMainView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		preview = new CameraPreview(context, this);
		addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		preview.setOnTouchListener(new PreviewTouchListener(this, preview));

		focusHint = new TextView(context);
		focusHint.setText(R.string.rentatix_focus_hint);
		addView(focusHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		updateFocusHint();
	}

	final CameraPreview getPreview()
	{
		return preview;
	}

	/**
	 * Null while the camera could not be opened.
	 */
	public final CameraController getCameraController()
	{
		return preview.getCameraController();
	}

	/**
	 * A tap on the ready preview (after the focus request): the hint stays only while more focus
	 * hints are wanted.
	 */
	final void onPreviewTouched()
	{
		updateFocusHint();
	}

	/**
	 * The torch changes the light on the scene, so the camera focuses again.
	 */
	public final void onTorchToggled()
	{
		if (controller != null)
		{
			controller.requestFocus();
		}
	}

	private void updateFocusHint()
	{
		focusHint.setVisibility(controller != null && controller.shouldShowFocusHint() ? View.VISIBLE : View.GONE);
	}
}
