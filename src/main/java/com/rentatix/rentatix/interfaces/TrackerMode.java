package com.rentatix.rentatix.interfaces;

/**
 * What the tracker does with each frame: track worlds, or assess the frame as a new trigger.
 */
public enum TrackerMode {
    kTrackerTracking,
    kTrackerAssessing
}
