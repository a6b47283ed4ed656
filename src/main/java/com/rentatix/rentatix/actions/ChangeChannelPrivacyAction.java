package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/**
 * Action to change channel privacy.
 */
public final class ChangeChannelPrivacyAction extends DataManagerAction<Channel> {
    /**
     * New privacy level.
     */
    final ChannelPrivacy privacy;

    /**
     * Channel being changed.
     */
    Channel channel;

    /**
     * Whether the channel has already been fetched again after a rejected change.
     */
    boolean refetched;

    /**
     * {@code Callback} to handle the response to the channel edit.
     */
    Callback channelListener = new ChangePrivacyResponseListener(this);

    /**
     * {@code Callback} to handle the response to the channel fetch.
     */
    final Callback privacyListener = new ChannelFetchListener(this);

    /**
     * {@code Callback} to handle the result of storing the fetched channel in the repository.
     */
    final Callback fetchListener = new ChangePrivacyFetchListener(this);

    /**
     * Creates a new ChangeChannelPrivacyAction.
     *
     * @param channel  Channel to change
     * @param privacy  New privacy level
     * @param callback {@link ActionCallback} for the invoking class
     */
    public ChangeChannelPrivacyAction(Channel channel, ChannelPrivacy privacy, ActionCallback<Channel> callback) {
        super(callback);
        this.channel = channel;
        this.privacy = privacy;
        // No refetch has happened yet. The response listener allows exactly one fetch of the
        // current channel after a rejected change.
        this.refetched = false;
    }

    @Override
    protected final void execute() {
        this.sendPrivacyChange();
    }

    /**
     * Sends the privacy update to the server.
     */
    final void sendPrivacyChange() {
        // This reads this.channel at call time, so after ChannelFetchListener replaces the
        // channel, a later call sends the fetched revision.
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/changePrivacy", this.dataManager.getObjectMapper(),
                RevisionResponse.class);
        request.addParam("channelId", this.channel.getChannelId());
        request.addParam("channelRev", this.channel.getRevision());
        request.addParam("privacy", this.privacy.getValue());
        request.setCallback(this.channelListener);
        // Only one retry; a rejection is handled by the listener rather than by resending.
        request.setRetryCount(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
