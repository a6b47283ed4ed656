package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;

/**
 * {@code Callback} to handle the response to the channel fetch.
 */
final class ChannelFetchListener implements Callback {
    /**
     * Parent {@code ChangeChannelPrivacyAction}.
     */
    final ChangeChannelPrivacyAction action;

    /**
     * Creates a new ChannelFetchListener.
     *
     * @param action Parent ChangeChannelPrivacyAction
     */
    ChannelFetchListener(ChangeChannelPrivacyAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        // The fetched channel replaces the action's copy, so later requests use its revision. It
        // is then saved as a one-element list, and fetchListener handles the outcome.
        this.action.channel = (Channel)result;
        ArrayList<Channel> channels = new ArrayList<Channel>();
        channels.add(this.action.channel);
        this.action.dataManager.getRepository().saveChannels(channels, this.action.fetchListener);
    }
}
