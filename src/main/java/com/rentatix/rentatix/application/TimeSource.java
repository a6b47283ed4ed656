package com.rentatix.rentatix.application;

import android.os.SystemClock;

/**
 * The clock handed to the tracker with frames, sensor readings and locations: seconds since boot,
 * the same base as sensor event timestamps.
 */
public final class TimeSource {

    private TimeSource() {
    }

    public static double getTimeSeconds() {
        return SystemClock.elapsedRealtimeNanos() / 1E9;
    }
}
