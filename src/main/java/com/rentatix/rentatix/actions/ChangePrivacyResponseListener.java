package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/**
 * {@code Callback} to handle the response to the privacy edit.
 */
final class ChangePrivacyResponseListener implements Callback {
    /**
     * Parent {@code ChangeChannelPrivacyAction} related to this listener.
     */
    final ChangeChannelPrivacyAction action;

    /**
     * Creates a new ChangePrivacyResponseListener.
     *
     * @param action Parent ChangeChannelPrivacyAction this listener is for
     */
    ChangePrivacyResponseListener(ChangeChannelPrivacyAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        // Only the usernameTakenError code leads to a refetch, and only once. The flag is set
        // before the fetch is sent, so a second such error is reported.
        if(errorTextId == R.string.rentatix_usernameTakenError && !this.action.refetched) {
            // Fetch the current channel once before giving up
            this.action.refetched = true;
            ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/get", false, this.action.dataManager.getObjectMapper(), Channel.class);
            request.addParam("id", this.action.channel.getChannelId());
            request.setCallback(this.action.privacyListener);
            request.setRetryCount(1);
            this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
        } else {
            this.action.reportError(errorTextId);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        RevisionResponse response = (RevisionResponse)result;
        // The repository and the in-memory channel both take the server's new revision before
        // delivery, so the caller gets a channel that matches the stored row.
        this.action.dataManager.getRepository().savePrivacy(response.id, response.rev, this.action.privacy);
        this.action.channel.setPrivacy(this.action.privacy);
        this.action.channel.setRevision(response.rev);
        this.action.deliverResult(this.action.channel);
    }
}
