package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.NewFrameListener;
import com.rentatix.rentatix.util.EventDispatcher;

/**
 * Hands copies of camera frames to the registered NewFrameListeners, at most once per
 * updateInterval milliseconds (see FrameNotifier).
 */
public final class TrackingPipeline extends EventDispatcher<NewFrameListener>
{
	long lastTimeUpdated = 0;
	long updateInterval = 0;
	private int listenerCount = 0;

	public TrackingPipeline(final Handler handler)
	{
		super(handler);
	}

	@Override
	public synchronized void add(final NewFrameListener listener)
	{
		super.add(listener);
		listenerCount++;
	}

	@Override
	public synchronized void remove(final NewFrameListener listener)
	{
		super.remove(listener);
		listenerCount--;
	}

	/**
	 * A frame is only copied while someone listens.
	 */
	public synchronized boolean wantsFrame()
	{
		return listenerCount > 0;
	}

	public void addFrame(final byte[] frame)
	{
		dispatch(new FrameNotifier(this, frame));
	}
}
