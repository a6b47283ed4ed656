package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.request.Callback;

import java.util.Arrays;

/**
 * {@code Callback} to update and restart the tracker.
 */
final class TrackerRestartListener implements Callback {
    /**
     * Parent {@code RemoveAuraAction}.
     */
    final RemoveAuraAction action;

    /**
     * Creates a new TrackerRestartListener.
     *
     * @param action Parent RemoveAuraAction that called this listener
     */
    TrackerRestartListener(RemoveAuraAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        TrackerInterface tracker = this.action.dataManager.getTracker();
        // The tracker is stopped before triggers are removed. It is restarted by
        // TrackerStartRunnable, which is handed to removeTriggers. Delivery here does not wait for
        // that restart.
        tracker.trackerStop();
        tracker.deleteWorldsAndAuras(Arrays.asList(this.action.triggerId), Arrays.asList((String)result), new TrackerStartRunnable(this, tracker));
        AuraSyncManager.start();
        this.action.deliverResult((String)result);
    }
}
