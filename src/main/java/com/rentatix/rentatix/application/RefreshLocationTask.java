/*
 * Retries the channel-list request at the tracker's last requested position; LocationListTask
 * posts it ten seconds after a failed request.
 */
package com.rentatix.rentatix.application;

final class RefreshLocationTask implements Runnable {
    final LocationTracker tracker;

    RefreshLocationTask(LocationTracker parent) {
        this.tracker = parent;
    }


    @Override
    public final void run() {
        this.tracker.updateLocation(this.tracker.currentLocation);
    }

}
