package com.rentatix.rentatix.trackingar;

/**
 * State of the tracking screen: looking for a world, tracking an aura, or an aura shown fullscreen.
 */
public enum TrackingState
{
	DETECTING,
	TRACKING,
	TRACKING_FULLSCREEN
}
