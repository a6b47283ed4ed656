package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * {@code Callback} to handle the result of storing the new channel: delivers the saved channel.
 */
final class AddChannelFetchListener implements Callback {
    /**
     * Parent {@code AddChannelAction}.
     */
    final AddChannelAction action;

    AddChannelFetchListener(AddChannelAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        this.action.deliverResult((Channel)((List)result).get(0));
    }
}
