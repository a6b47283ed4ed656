package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.net.Callback;
import com.rentatix.rentatix.net.ObjectRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Global search that asks the server for matching items, then fetches channel names one channel at
 * a time and writes them into the found auras before delivering the list.
 */
public final class ActionGlobalSearch extends DataManagerAction<List<Object>> {
    HashMap<String, String> channelNames;
    HashSet<String> pendingChannelIds;
    List<Object> auras;
    private final Callback channelListener = new GlobalSearchListener(this);
    String searchText;

    /**
     * Fetches the next pending channel from the server, or fills in the channel names of the found auras and delivers
     * the results once no channel is left.
     */
    final void fetchNextChannelName() {
        // A null or empty set goes straight to delivery. Each pass removes one ID, so the else
        // branch is reached once the set is drained.
        if(this.pendingChannelIds != null && !this.pendingChannelIds.isEmpty()) {
            Iterator<String> iterator = this.pendingChannelIds.iterator();
            String channelId = iterator.next();
            // The ID is removed before the request is sent, so the set shrinks by one on each
            // round trip.
            iterator.remove();
            ChannelNameListener listener = new ChannelNameListener(this);
            ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/get", false, this.dataManager.getObjectMapper(),
                    ChannelNameResponse.class);
            request.addParameter("id", channelId);
            request.setCallback(listener);
            request.setRetryCount(2);
            this.dataManager.getSessionManager().sendRequest(this.actionId, request);
        } else {
            // Only Aura entries are changed. A channel ID with no fetched name gets null from
            // HashMap.get.
            for(Object result : this.auras) {
                if(result instanceof Aura) {
                    ((Aura)result).setChannelName(this.channelNames.get(((Aura)result).getChannelId()));
                }
            }
            this.deliverResult(this.auras);
        }
    }

    public ActionGlobalSearch(String searchText, ActionCallback<List<Object>> callback) {
        super(callback);
        this.searchText = searchText;
    }

    @Override
    protected final void execute() {
        // Asks for every result type, with docs and images included; the response goes to
        // channelListener.
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/search/global", this.dataManager.getObjectMapper(), GlobalSearchPage.class);
        request.addParameter("searchText", this.searchText);
        request.addParameter("type", "all");
        request.addParameter("includeDocs", true);
        request.addParameter("includeImages", true);
        request.setCallback(this.channelListener);
        request.setRetryCount(2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
