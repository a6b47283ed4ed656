package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

/**
 * {@code Callback} to handle the result of storing the refetched channel: resends the privacy
 * change with the fresh revision.
 */
final class ChangePrivacyFetchListener implements Callback {
    /**
     * Parent {@code ChangeChannelPrivacyAction}.
     */
    final ChangeChannelPrivacyAction action;

    ChangePrivacyFetchListener(ChangeChannelPrivacyAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        this.action.sendPrivacyChange();
    }
}
