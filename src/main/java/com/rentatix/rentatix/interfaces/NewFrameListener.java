package com.rentatix.rentatix.interfaces;

/**
 * Told by the tracking pipeline that a new camera frame is available.
 */
public interface NewFrameListener
{
	void onNewFrame();
}
