/*
 * Sends one request to the phone server's channel-subscriptions endpoint naming the channel ids to
 * add and to remove. On success SubscriptionsListener applies the same change to the local
 * repository.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.Callback;

import java.util.HashSet;
import java.util.Set;

public class SubscriptionsAction extends DataManagerAction<Void> {
    Set<String> addIds;
    Set<String> removeIds;
    Callback listener = new SubscriptionsListener(this);

    public SubscriptionsAction(Set<String> addIds, Set<String> removeIds) {
        this(addIds, removeIds, (byte) 0);
    }

    /**
     * A null set becomes a new empty HashSet, so execute and the listener can iterate both without
     * null checks. A non-null set is stored as passed, so later changes made by the caller through
     * the same set are seen.
     */
    private SubscriptionsAction(Set<String> addIds, Set<String> removeIds, byte unusedMarker) {
        super(null);
        Set<String> addIdSet;
        Set<String> removeIdSet;
        if (addIds == null) {
            addIdSet = new HashSet<>();
        } else {
            addIdSet = addIds;
        }
        this.addIds = addIdSet;
        if (removeIds == null) {
            removeIdSet = new HashSet<>();
        } else {
            removeIdSet = removeIds;
        }
        this.removeIds = removeIdSet;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ApiRequest apiRequest = new ApiRequest(ServerType.PHONE, "/channels/subscriptions");
        // addParam is called once per id, under the name addId or removeId; for example adding a
        // and b and removing c makes two addId calls and one removeId call. With both sets empty
        // the request is still sent.
        for (String id : this.addIds) {
            apiRequest.addParam("addId", id);
        }
        for (String id : this.removeIds) {
            apiRequest.addParam("removeId", id);
        }
        apiRequest.setCallback(this.listener);
        apiRequest.setRetryCount(1);
        dataManager.getSessionManager().sendRequest(this.actionId, apiRequest);
    }
}
