package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.application.DataManager;

/**
 * Runs on the GL thread before it pauses: the tracker frees its GL resources, which die with the
 * GL context.
 */
final class GLPauseTask implements Runnable
{
	GLPauseTask(final GLContainer container)
	{
		container_ = container;
	}

	@Override
	public final void run()
	{
		DataManager.getInstance().getTracker().cleanupGL();
	}

	final GLContainer container_;
}
