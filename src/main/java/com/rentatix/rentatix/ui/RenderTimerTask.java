package com.rentatix.rentatix.ui;

import java.util.TimerTask;

/**
 * Asks the container for one frame; scheduled every 33 ms while it is shown.
 */
final class RenderTimerTask extends TimerTask
{
	RenderTimerTask(final GLContainer container)
	{
		container_ = container;
	}

	@Override
	public final void run()
	{
		container_.requestRender();
	}

	final GLContainer container_;
}
