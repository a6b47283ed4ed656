/*
 * Receives the result of the tracker's channel-list request. On success it clears the request and,
 * if the list is non-empty and no thumbnail fetch is in flight, starts a
 * FetchChannelThumbnailsAction for the returned entries. On failure of the current request it
 * clears it and schedules the tracker's refresh task ten seconds later on the main handler.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.FetchChannelThumbnailsAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

final class LocationListTask
        implements ActionCallback<List<String>> {
    final LocationTracker tracker;

    LocationListTask(LocationTracker parent) {
        this.tracker = parent;
    }


    @Override
    public final void onFinished(DataManagerAction<List<String>> action, List<String> result) {
        // Cleared before anything else so the next location update may start a new request;
        // onFinished does not check which action finished.
        this.tracker.locationRequest = null;
        if ((!result.isEmpty()) && (this.tracker.nearbyRequest == null)) {
            this.tracker.nearbyRequest = new FetchChannelThumbnailsAction(result, this.tracker.nearbyListener);
            DataManager.getInstance().runAction(this.tracker.nearbyRequest);
        }
    }


    @Override
    public final void onFailed(DataManagerAction<List<String>> action, ResourceString reason) {
        // Failures from any action other than the tracker's current request are ignored, so only
        // the current request can schedule a retry.
        if ((this.tracker.locationRequest != null) && (action == this.tracker.locationRequest)) {
            this.tracker.locationRequest = null;
            DataManager.getInstance().getMainHandler().postDelayed(this.tracker.refreshTask, 10000);
        }
    }

}
