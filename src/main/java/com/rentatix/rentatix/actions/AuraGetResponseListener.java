package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

/**
 * {@code Callback} to handle the response to the aura fetch.
 */
final class AuraGetResponseListener implements Callback {
    /**
     * Parent {@code RemoveAuraAction}.
     */
    final RemoveAuraAction action;

    /**
     * Creates a new AuraGetResponseListener.
     *
     * @param action Parent RemoveAuraAction that called this listener
     */
    AuraGetResponseListener(RemoveAuraAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        AuraDetails aura = (AuraDetails)result;
        // The fresh revision and trigger replace the stale ones and the remove is sent again.
        // Because removed is already true, a second rejection ends in an error.
        this.action.linkRev = aura.rev;
        this.action.triggerId = aura.triggerId;
        this.action.sendRemove();
    }
}
