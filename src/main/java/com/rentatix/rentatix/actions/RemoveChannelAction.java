package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.Callback;

/**
 * Action to remove a channel from the server.
 */
public final class RemoveChannelAction extends DataManagerAction<String> {
    /**
     * Channel ID.
     */
    final String channelId;

    /**
     * Channel revision.
     */
    String channelRev;

    /**
     * Whether the channel has already been fetched again after a rejected removal.
     */
    boolean refetched;

    /**
     * {@code Callback} to handle the response to the channel remove.
     */
    private final Callback responseListener = new RemoveChannelResponseListener(this);

    /**
     * {@code Callback} to handle the response to the channel fetch.
     */
    final Callback fetchListener = new RemoveChannelFetchListener(this);

    /**
     * Creates a new RemoveChannelAction.
     *
     * @param channelId  Channel ID
     * @param channelRev Channel revision
     * @param callback   {@link ActionCallback} for the invoking class
     */
    public RemoveChannelAction(String channelId, String channelRev, ActionCallback<String> callback) {
        super(callback);
        this.channelId = channelId;
        this.channelRev = channelRev;
        // No refetch yet. The response listener allows one fetch of the current revision after a
        // rejected removal.
        this.refetched = false;
    }

    @Override
    protected final void execute() {
        this.sendRemoveChannel();
    }

    /**
     * Sends the remove request to the server.
     */
    final void sendRemoveChannel() {
        // channelRev is read at send time, so a revision refetched by RemoveChannelFetchListener
        // is used on the next send.
        ApiRequestAlt request = new ApiRequestAlt(ServerType.PHONE, "/channels/remove");
        request.addParam("channelId", this.channelId);
        request.addParam("channelRev", this.channelRev);
        request.setCallback(this.responseListener);
        request.setRetryCount(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
