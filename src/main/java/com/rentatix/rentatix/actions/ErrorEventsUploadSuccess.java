/*
 * Runs after the error events were posted. The list held in pendingEvents is saved back through
 * the repository, and only then is the upload action finished with a null result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ErrorEventsUploadSuccess implements Callback {
    final EventUploadAction owner;

    ErrorEventsUploadSuccess(EventUploadAction eventUploadAction) {
        owner = eventUploadAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.repository.saveItems(owner.pendingEvents);
        owner.deliverResult(null);
    }
}
