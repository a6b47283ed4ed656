/*
 * Hosts a translucent OpenGL ES surface drawn by a SurfaceRenderer in render-when-dirty mode,
 * while a java.util.Timer runs a RenderTimerTask every 33 ms. The timer is started by setRenderer,
 * onResume and show and stopped by onPause and hide; the null check in startTimer keeps a second
 * timer from being created. fetchContent blocks its calling thread, polling every 10 ms, until a
 * ContentFetchTask on the GL thread stores a screenshot path in result or sets failed.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.StackableView;
import com.rentatix.rentatix.trackingar.TrackingCallback;

import java.util.Timer;

/**
 * This class presents a GL Surface View for drawing augmented content on top of
 * the scanner using OpenGL
 */
public class GLContainer extends GLSurfaceView implements StackableView
{
	Logger log = new Logger("GL container");
	/** renderer that draws the GL content*/
	SurfaceRenderer renderer;

	private Timer renderTimer;

	volatile String result;
	volatile boolean failed;

	/** sets up the GL surface, touch handling and renderer*/
	public GLContainer(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// GLlayerNum defaults to 100; only a value of 0 leaves setZOrderOnTop false.
		final int layerNum = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "GLlayerNum", 100);

		if (!AppConfig.isGoogleEmulator) {
			this.setEGLContextClientVersion(2);
		}
		touchListener = new MainOnTouchListener();
		this.setOnTouchListener(touchListener);
		// 8 bits for each RGBA channel and a 16-bit depth buffer, with no stencil; the alpha
		// channel goes with the TRANSLUCENT surface format set next.
		this.setEGLConfigChooser(8 , 8, 8, 8, 16, 0);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.setZOrderMediaOverlay(true);
		this.setZOrderOnTop(layerNum != 0);
		savedVisibility = getVisibility();

		renderer = new SurfaceRenderer(layerNum);
		this.setRenderer(renderer);
	}



	private MainOnTouchListener touchListener;

	public final void disableTouchInput() {
		touchListener.disable();
	}

	@Override
	public void onPause()
	{
		queueEvent(new GLPauseTask(this));
		stopTimer();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		startTimer();
	}

	@Override
	public void setRenderer(final Renderer renderer)
	{
		super.setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		startTimer();
	}

	public final void fetchContent(final TrackingCallback callback)
	{
		// Both flags are reset before queuing, so a result from an earlier fetch can't end this
		// wait at once; an interrupt while sleeping counts as a failure, and so does an empty
		// path.
		result = null;
		failed = false;
		queueEvent(new ContentFetchTask(this));
		// wait for the GL thread to deliver a result or report a failure
		do
		{
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException ie) {
				failed = true;
			}
		}
		while (result == null && !failed);
		if ( failed || "".equals(result))
		{
			callback.onScreenshotFailed();
		} else
		{
			callback.onScreenshotTaken(result);
		}
	}

	private void stopTimer()
	{
		if(renderTimer != null)
		{
			renderTimer.cancel();
			// A cancelled java.util.Timer can't take new tasks, so the field is cleared and the
			// next startTimer builds a fresh one.
			renderTimer.purge();
			renderTimer = null;
		}
	}

	private void startTimer()
	{
		if(renderTimer == null)
		{
			renderTimer = new Timer();
			renderTimer.schedule(new RenderTimerTask(this), 0, 33);
		}
	}

	private int savedVisibility = VISIBLE;

	@Override
	public final void show() {
		setVisibility(VISIBLE);
		startTimer();
	}

	@Override
	public final void hide() {
		queueEvent(new GLHideTask(this));
		stopTimer();
	}

	@Override
	public final int getStackState() {
		return VISIBLE;
	}
}
