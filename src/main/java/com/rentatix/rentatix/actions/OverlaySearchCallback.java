/*
 * Completes OverlaySearchAction with the results list from the decoded OverlaySearchResult. The
 * list is passed as is, so a missing list arrives as null. Request error codes go to reportError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class OverlaySearchCallback implements Callback {
    final OverlaySearchAction owner;

    OverlaySearchCallback(OverlaySearchAction overlaySearchAction) {
        owner = overlaySearchAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.deliverResult(((OverlaySearchResult) result).results);
    }
}
