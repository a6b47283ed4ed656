package com.rentatix.rentatix.trackerevents;

/**
 * An event of the tracker itself (worlds found and dropped, auras, attaching).
 */
public class TrackerEvent
{
}
