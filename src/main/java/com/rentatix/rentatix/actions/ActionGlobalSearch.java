/*
 * Runs a server-side global search and then fills in channel names for the auras it finds. execute
 * sends one "/search/global" request for every result type, with documents and images included,
 * and hands the reply to channelListener. fetchNextChannelName drains pendingChannelIds one ID per
 * call, sending a "/channels/get" request each time with a new GlobalSearchNameListener as
 * callback. When the set is empty or null, it copies names from channelNames onto the aura results
 * and delivers the auras list. The three collection fields are package-private and are only read
 * in the code shown here.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.DatabaseRecord;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public final class ActionGlobalSearch extends DataManagerAction<List<Object>> {
    HashMap<String, String> channelNames;
    HashSet<String> pendingChannelIds;
    List<Object> auras;
    /**
     * Built once per action and set as the callback of the single search request sent by execute.
     */
    private final Callback channelListener = new GlobalSearchListener(this);
    String searchText;

    /**
     * Fetches the next pending channel from the server, or fills in the channel names of the found auras and delivers
     * the results once no channel is left.
     */
    final void fetchNextChannelName() {
        // A null set is handled like an empty one, so the action goes straight to delivery.
        if(this.pendingChannelIds != null && !this.pendingChannelIds.isEmpty()) {
            Iterator<String> iterator = this.pendingChannelIds.iterator();
            String channelId = iterator.next();
            // The ID is removed before its request is sent, so each ID is requested at most once
            // and the set shrinks until the delivery branch runs.
            iterator.remove();
            GlobalSearchNameListener listener = new GlobalSearchNameListener(this);
            ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/get", false, this.dataManager.getObjectMapper(),
                    GlobalSearchChannel.class);
            request.addParam("id", channelId);
            request.setCallback(listener);
            request.setRetryCount(2);
            this.dataManager.getSessionManager().sendRequest(this.actionId, request);
        } else {
            for(Object result : this.auras) {
                // Only Aura entries get a name; other entries pass through unchanged, and an aura
                // whose channel ID has no entry in channelNames gets a null name.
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
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/search/global", this.dataManager.getObjectMapper(), GlobalSearchPage.class);
        request.addParam("searchText", this.searchText);
        request.addParam("type", "all");
        request.addParam("includeDocs", true);
        request.addParam("includeImages", true);
        request.setCallback(this.channelListener);
        request.setRetryCount(2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }

    /**
     * Jackson target for one search hit. The same fields can become either an aura or a channel,
     * and the private constructor leaves creation to the mapper.
     */
    static class GlobalSearchObject extends DatabaseRecord {
        @JsonProperty("channelId")
        public String channelId;
        @JsonProperty("id")
        public String id;
        @JsonProperty("imageData")
        public String imageData;
        @JsonProperty("latitude")
        public Double latitude;
        @JsonProperty("longitude")
        public Double longitude;
        @JsonProperty("name")
        public String name;
        @JsonProperty("rev")
        public String rev;
        @JsonProperty("triggerId")
        public String triggerId;
        @JsonProperty("username")
        public String username;

        private GlobalSearchObject() {
        }

        /**
         * Uses position, trigger and channel fields and ignores username.
         */
        public final Aura toAura() {
            return new Aura(this.id, this.rev, this.name, this.imageData, this.latitude, this.longitude, this.triggerId, this.channelId);
        }

        /**
         * Uses username and ignores position, trigger and channel fields.
         */
        public final Channel toChannel() {
            return new Channel(this.id, this.rev, this.name, this.imageData, this.username);
        }
    }
}
