/*
 * After the server accepts the subscription change, calls addChannels and removeChannels with the
 * SUBSCRIBED flag for the added and removed ids, updates those channels, and delivers a null
 * result. On error the repository is left untouched.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DatabaseManager;

final class SubscriptionsListener implements Callback {
    final SubscriptionsAction action;

    SubscriptionsListener(SubscriptionsAction subscriptionsAction) {
        this.action = subscriptionsAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        DatabaseManager databaseManager = this.action.dataManager.getRepository();
        // Runs only after the server call succeeds, and in this order: add, then remove, then
        // update.
        databaseManager.addChannels(this.action.addIds, ChannelFlags.SUBSCRIBED);
        databaseManager.removeChannels(this.action.removeIds, ChannelFlags.SUBSCRIBED);
        databaseManager.updateChannels(this.action.addIds, this.action.removeIds);
        this.action.deliverResult(null);
    }
}
