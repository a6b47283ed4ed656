/*
 * Handles the server's reply to a channel removal. The first rentatix_usernameTakenError sets
 * refetched and fetches the channel by ID, and fetchListener then resends the removal with the new
 * revision; a second such error, or any other error, is reported. On success the stored
 * lastChannelId is cleared if it names the removed channel, the channel is deleted from the
 * repository, and its ID is delivered.
 */
package com.rentatix.rentatix.actions;

import android.content.SharedPreferences;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.PrefsCommitter;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/**
 * {@code Callback} to handle the response to the channel remove.
 */
final class RemoveChannelResponseListener implements Callback {
    /**
     * Parent {@code RemoveChannelAction}.
     */
    final RemoveChannelAction action;

    /**
     * Creates a new RemoveChannelResponseListener.
     *
     * @param action Parent RemoveChannelAction that called this listener
     */
    RemoveChannelResponseListener(RemoveChannelAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        if(errorTextId == R.string.rentatix_usernameTakenError && !this.action.refetched) {
            // Fetch the current channel once before giving up
            this.action.refetched = true;
            ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/get", false, this.action.dataManager.getObjectMapper(),
                    Channel.class);
            request.addParam("id", this.action.channelId);
            request.setCallback(this.action.fetchListener);
            request.setRetryCount(1);
            this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
        } else {
            this.action.reportError(errorTextId);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        SharedPreferences prefs = this.action.dataManager.getPreferences();
        String lastChannelId = prefs.getString("lastChannelId", null);
        // Only the removed channel's ID is cleared; a different last channel is left as it is.
        if(lastChannelId != null && lastChannelId.equals(this.action.channelId)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Putting null through a SharedPreferences editor removes the key, so later reads get
            // the null default.
            editor.putString("lastChannelId", null);
            PrefsCommitter.commit(editor);
        }
        // The local delete runs after the preference update, and the channel ID is delivered after
        // both.
        this.action.dataManager.getRepository().deleteChannel(this.action.channelId);
        this.action.deliverResult(this.action.channelId);
    }
}
