package com.rentatix.rentatix.interfaces;

/**
 * Receives the errors of the tracker (registered with setAugmentationErrorCallback).
 */
public interface TrackerErrorLogger
{
	void onTrackerError(int code, int severity, String description, String contents);
}
