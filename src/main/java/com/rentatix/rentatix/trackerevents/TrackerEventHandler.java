package com.rentatix.rentatix.trackerevents;

/**
 * Receives the tracker events (registered with setTrackerEventCallback).
 */
public interface TrackerEventHandler
{
	void onTrackerEvent(TrackerEvent event);
}
