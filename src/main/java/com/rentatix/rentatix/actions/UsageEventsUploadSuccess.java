/*
 * Runs after the usage events were posted. It saves the posted list back through the repository,
 * then starts the error-events stage by loading aura stats into the action's error callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class UsageEventsUploadSuccess implements Callback {
    final EventUploadAction owner;

    UsageEventsUploadSuccess(EventUploadAction eventUploadAction) {
        owner = eventUploadAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.repository.saveItems(owner.pendingEvents);
        owner.repository.loadAuraStats(owner.errorCallback);
    }
}
