package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

/**
 * {@code Callback} to handle the response to the channel fetch.
 */
final class RemoveChannelFetchListener implements Callback {
    /**
     * Parent {@code RemoveChannelAction}.
     */
    final RemoveChannelAction action;

    /**
     * Creates a new RemoveChannelFetchListener.
     *
     * @param action Parent RemoveChannelAction that called this listener
     */
    RemoveChannelFetchListener(RemoveChannelAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        Channel channel = (Channel)result;
        // Takes the server's current revision and resends the removal. The refetched flag is already
        // set, so a second rejection is reported.
        this.action.channelRev = channel.getRevision();
        this.action.sendRemoveChannel();
    }
}
