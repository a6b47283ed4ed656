package com.rentatix.rentatix.actions;

import java.util.Collection;

/** Action to delete channels from the database. */
public class DeleteChannelsAction extends DataManagerAction<Void> {

    /** Channel IDs to delete. */
    private final Collection<String> channelIds;

    /**
     * @param channelIds
     *            Channel IDs to delete
     */
    public DeleteChannelsAction(Collection<String> channelIds) {
        // The public constructor passes a null callback; the cast selects the two-argument
        // constructor.
        this(channelIds, (ActionCallback<Void>) null);
    }

    /**
     * @param channelIds
     *            Channel IDs to delete
     * @param callback
     *            {@link ActionCallback} for the result of the action
     */
    private DeleteChannelsAction(Collection<String> channelIds, ActionCallback<Void> callback) {
        super(callback);
        this.channelIds = channelIds;
    }

    @Override
    protected final void execute() {
        // Deletes from the local repository only; no server request is made.
        this.dataManager.getRepository().removeItems(this.channelIds, new ActionResultForwarder(this));
    }
}
