package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.Callback;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends one request that adds and removes channel subscriptions, then updates the local database.
 */
public class SubscriptionsAction extends DataManagerAction<Void> {
    Set<String> addIds;
    Set<String> removeIds;
    Callback listener = new SubscriptionsListener(this);

    /**
     * Either set may be null; null is treated as an empty set.
     */
    public SubscriptionsAction(Set<String> set, Set<String> set2) {
        this(set, set2, (byte) 0);
    }

    private SubscriptionsAction(Set<String> set, Set<String> set2, byte b) {
        super(null);
        Set<String> hashSet;
        Set<String> hashSet2;
        // Non-null sets are stored as given, not copied, so later changes by the caller affect
        // execute.
        if (set == null) {
            hashSet = new HashSet<>();
        } else {
            hashSet = set;
        }
        this.addIds = hashSet;
        if (set2 == null) {
            hashSet2 = new HashSet<>();
        } else {
            hashSet2 = set2;
        }
        this.removeIds = hashSet2;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ApiRequest apiRequest = new ApiRequest(ServerType.PHONE, "/channels/subscriptions");
        // Each id becomes a separate repeated parameter with the same name.
        for (String str : this.addIds) {
            apiRequest.addParam("addId", str);
        }
        // When both sets are empty the request carries no ids at all.
        for (String str2 : this.removeIds) {
            apiRequest.addParam("removeId", str2);
        }
        apiRequest.setCallback(this.listener);
        apiRequest.setRetryCount(1);
        dataManager.getSessionManager().sendRequest(this.actionId, apiRequest);
    }
}
