package com.rentatix.rentatix.trackingar;

import android.os.Handler;

/**
 * Tracking manager kept by DataManager; it only holds the handler it was made with.
 */
public final class TrackingManager
{
	final Handler handler;

	public TrackingManager(final Handler handler)
	{
		this.handler = handler;
	}
}
