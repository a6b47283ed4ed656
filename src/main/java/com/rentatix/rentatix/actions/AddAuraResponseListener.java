package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.ObservableAura;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.request.Callback;

/**
 * {@code Callback} to handle the response to the aura add.
 */
final class AddAuraResponseListener implements Callback {
    /**
     * Parent AddAuraAction.
     */
    final AddAuraAction parent;

    /**
     * Creates a new AddAuraResponseListener.
     *
     * @param parent Parent AddAuraAction
     */
    AddAuraResponseListener(AddAuraAction parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(int errorTextId) {
        this.parent.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        this.parent.auraId = ((AuraRecord)result).auraId;
        this.parent.dataManager.getAddAuraManager().addObserver(this.parent.worldId, new ObservableAura(this.parent.name, this.parent.auraId,
                DownloadObserverCallback.ObservableAuraType.TYPE_MY));

        // Look up the channel the server put the aura in if none was given; otherwise finish
        String newChannelId = ((AuraRecord)result).channelId;
        // When the aura was added without a channel, the server's channel is adopted and looked up
        // locally. Otherwise the action finishes at once.
        if(this.parent.channelId == null && newChannelId != null) {
            this.parent.channelId = newChannelId;
            ChannelLookupAction lookup = new ChannelLookupAction(this.parent.channelId, this.parent.channelCallback);
            this.parent.dataManager.execute(lookup);
        } else {
            // This is also reached when neither a channel was given nor one was returned, in which
            // case refreshChannel gets null.
            this.parent.dataManager.getRepository().clearChannel(this.parent.channelId);
            this.parent.deliverResult(this.parent.auraId);
        }
    }
}
