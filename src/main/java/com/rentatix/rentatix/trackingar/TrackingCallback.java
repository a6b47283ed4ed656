package com.rentatix.rentatix.trackingar;

/**
 * Result of MainActivity.takeScreenshot: the path of the JPEG written, or a failure.
 */
public interface TrackingCallback
{
	void onScreenshotTaken(String filePath);

	void onScreenshotFailed();
}
