package com.rentatix.rentatix.actions;

import android.util.Pair;

import java.util.List;

/**
 * Loads link ids and world ids from the local database and delivers them as a pair.
 */
public final class SubscriptionIdsAction extends DataManagerAction<Pair<List<String>, List<String>>> {
    public SubscriptionIdsAction() {
        // Used when nobody needs the result; no callback is passed.
        this(null);
    }

    public SubscriptionIdsAction(ActionCallback<Pair<List<String>, List<String>>> actionCallback) {
        super(actionCallback);
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        dataManager.getRepository().getChannelsAndAuras(new ActionResultForwarder(this));
    }
}
