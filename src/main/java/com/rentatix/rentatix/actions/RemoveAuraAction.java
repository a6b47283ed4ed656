package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.Callback;

/**
 * Action to remove an aura from the server.
 */
public final class RemoveAuraAction extends DataManagerAction<String> {
    /**
     * Aura ID.
     */
    final String linkId;

    /**
     * Aura revision.
     */
    String linkRev;

    /**
     * Trigger ID.
     */
    String triggerId;

    /**
     * {@code Callback} to handle the response to the aura remove.
     */
    Callback listener = new RemoveAuraResponseListener(this);

    /**
     * {@code Callback} to handle the response to the aura fetch.
     */
    Callback fetchListener = new AuraGetResponseListener(this);

    /**
     * {@code Callback} to update the tracker after the removal.
     */
    final Callback removeListener = new TrackerRestartListener(this);

    /**
     * Whether the aura has already been fetched again after a rejected removal.
     */
    boolean refetched;

    /**
     * Creates a new RemoveAuraAction.
     *
     * @param aura     Aura to remove
     * @param callback {@link ActionCallback} for the invoking class
     */
    public RemoveAuraAction(Aura aura, ActionCallback<String> callback) {
        super(callback);
        // A null aura or a null revision leaves all IDs null; prepare then rejects the action,
        // which reports actionError once started.
        if(aura == null || aura.getAuraRev() == null) {
            this.linkId = null;
            this.triggerId = null;
            this.linkRev = null;
        } else {
            this.linkId = aura.getUuid();
            // The trigger ID starts as the aura's world ID and is replaced by the server's trigger
            // ID after a refetch.
            this.triggerId = aura.getWorldId();
            // The suffix is stripped before the revision is sent, e.g. "3-abc-overlay_bad_version"
            // becomes "3-abc".
            this.linkRev = aura.getAuraRev().replaceAll("-overlay_bad_version", "");
            this.refetched = false;
        }
    }

    @Override
    protected final void prepare() throws InvalidActionException {
        if(this.linkId == null) {
            throw new InvalidActionException("Aura and revision must not be null");
        }
    }

    @Override
    protected final void execute() {
        this.sendRemove();
    }

    /**
     * Sends the remove request to the server.
     */
    final void sendRemove() {
        // No response type is given; on success the listener uses only the action's link ID.
        ApiRequestAlt request = new ApiRequestAlt(ServerType.PHONE, "/aura/remove");
        request.addParam("linkId", this.linkId);
        request.addParam("linkRev", this.linkRev);
        request.setCallback(this.listener);
        request.setRetryCount(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
