package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/**
 * {@code Callback} to handle the response to the aura remove.
 */
final class RemoveAuraResponseListener implements Callback {
    /**
     * Parent {@code RemoveAuraAction}.
     */
    final RemoveAuraAction action;

    /**
     * Creates a new RemoveAuraResponseListener.
     *
     * @param action Parent RemoveAuraAction that called this listener
     */
    RemoveAuraResponseListener(RemoveAuraAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        // Only usernameTakenError leads to a fetch of the current aura, and only once. The flag is
        // set before the request, so a second such error is reported.
        if(errorTextId == R.string.rentatix_usernameTakenError && !this.action.refetched) {
            // Fetch the current aura once before giving up
            this.action.refetched = true;
            ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/aura/get", false, this.action.dataManager.getObjectMapper(),
                    AuraDetails.class);
            request.setCallback(this.action.fetchListener);
            request.addParam("id", this.action.linkId);
            request.setRetryCount(2);
            this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
        } else {
            this.action.reportError(errorTextId);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The local aura is removed first. Then the tracker callback is invoked directly, with the
        // link ID as its result.
        this.action.dataManager.getRepository().hideAura(this.action.linkId);
        this.action.removeListener.onSuccess(this.action.linkId);
    }
}
