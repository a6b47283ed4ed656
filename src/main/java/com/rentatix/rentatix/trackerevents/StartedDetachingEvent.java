package com.rentatix.rentatix.trackerevents;

/**
 * An augmentation started detaching from the screen; the camera preview is needed again.
 */
public class StartedDetachingEvent extends TrackerEvent
{
}
