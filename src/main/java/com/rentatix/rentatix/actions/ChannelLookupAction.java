package com.rentatix.rentatix.actions;

/**
 * Returns whether there is a channel with this ID in the database.
 */
public final class ChannelLookupAction extends DataManagerAction<Boolean> {
    /**
     * Channel ID to fetch.
     */
    String channelId;

    /**
     * Creates a new ChannelLookupAction.
     *
     * @param channelId Channel ID to fetch
     * @param callback  Callback for the invoking class
     */
    public ChannelLookupAction(String channelId, ActionCallback<Boolean> callback) {
        super(callback);
        this.channelId = channelId;
    }

    @Override
    protected final void execute() {
        // The answer comes from the local repository, not the server; the repository callback is
        // forwarded to this action.
        this.dataManager.getRepository().hasChannel(this.channelId, new ActionResultForwarder(this));
    }
}
