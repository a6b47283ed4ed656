package com.rentatix.rentatix.ui;

import android.opengl.GLES20;

/**
 * Runs on the GL thread when the container is hidden: clears the surface to transparent so nothing
 * stays drawn over the camera.
 */
final class GLHideTask implements Runnable
{
	GLHideTask(final GLContainer container)
	{
		container_ = container;
	}

	@Override
	public final void run()
	{
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	final GLContainer container_;
}
