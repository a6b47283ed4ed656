package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;

/**
 * Surface showing the camera preview. It opens the camera through a CameraController when made,
 * starts the preview when its surface exists and releases the camera with the activity.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private final RentatixMainView owner;
	private CameraController controller;
	/** string id of the last camera failure, 0 when none */
	private int errorId = 0;
	private boolean ready = false;

	CameraPreview(final Context context, final RentatixMainView owner)
	{
		super(context);
		this.owner = owner;
		getHolder().addCallback(this);
		openController();
	}

	private void openController()
	{
		try
		{
			controller = new CameraController(getContext());
			owner.controller = controller;
			errorId = 0;
		}
		catch (final RentatixNumberedException e)
		{
			errorId = e.getMessageId();
		}
	}

	/**
	 * True once the preview runs on a surface.
	 */
	public final boolean isReady()
	{
		return ready;
	}

	public final CameraController getCameraController()
	{
		return controller;
	}

	/**
	 * String id of the camera failure (also the dialog id), or 0.
	 */
	final int getErrorId()
	{
		return errorId;
	}

	/**
	 * Reopens the camera after a pause.
	 */
	final void resume() throws RentatixNumberedException
	{
		if (controller == null)
		{
			openController();
			if (errorId != 0)
			{
				throw new RentatixNumberedException(errorId);
			}
		}
		else
		{
			controller.resume();
		}
	}

	final void release()
	{
		if (controller != null)
		{
			controller.release();
		}
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder)
	{
		if (controller != null)
		{
			try
			{
				controller.setHolder(holder);
				ready = true;
			}
			catch (final RentatixNumberedException e)
			{
				errorId = e.getMessageId();
				if (getContext() instanceof MainActivity)
				{
					((MainActivity) getContext()).showDialog(errorId);
				}
			}
		}
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
	{
		// the preview size is fixed by the tracker, nothing to change
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder)
	{
		ready = false;
		if (controller != null)
		{
			controller.clearHolder(holder);
		}
	}
}
