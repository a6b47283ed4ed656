package com.rentatix.rentatix.trackerevents;

/**
 * An augmentation finished attaching to the screen; the camera preview is no longer needed.
 */
public class FinishedAttachingEvent extends TrackerEvent
{
}
