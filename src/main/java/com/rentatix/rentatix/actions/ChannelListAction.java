/*
 * Collects channel ids from four server listings in a fixed order (owned, subscribed, recommended,
 * popular) and delivers them as one list. pendingFlags works as a queue. requestNextPage sends the
 * listing for its head, and ChannelListCallback turns the reply into channels and hands them to
 * the repository. ChannelListPageCallback then appends the returned ids, drops the head and calls
 * requestNextPage again. Once the queue is empty the accumulated ids are delivered, grouped by
 * listing in queue order.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelListAction extends DataManagerAction<List<String>> {
    /**
     * Shared accumulator that ChannelListPageCallback fills. It is delivered as is when the queue
     * empties.
     */
    final List<String> channelIds;
    private final Map<ChannelFlags, String> endpoints;
    private final Callback firstPageCallback = new ChannelListCallback(this);
    private final LatLong location;
    final Callback pageCallback = new ChannelListPageCallback(this);
    /**
     * The head is the listing in flight. Both callbacks read index 0 to know which listing a reply
     * belongs to, so the head must stay in place until the page callback removes it.
     */
    final List<ChannelFlags> pendingFlags;

    public ChannelListAction(LatLong latLong, ActionCallback<List<String>> resultCallback) {
        super(resultCallback);
        location = latLong;
        channelIds = new ArrayList();
        endpoints = new HashMap(4);
        endpoints.put(ChannelFlags.MY, "/channels/listOwned");
        endpoints.put(ChannelFlags.SUBSCRIBED, "/channels/listSubscribed");
        endpoints.put(ChannelFlags.RECOMMENDED, "/channels/listRecommended");
        endpoints.put(ChannelFlags.POPULAR, "/channels/listPopular");
        pendingFlags = new ArrayList(4);
        pendingFlags.add(ChannelFlags.MY);
        pendingFlags.add(ChannelFlags.SUBSCRIBED);
        pendingFlags.add(ChannelFlags.RECOMMENDED);
        pendingFlags.add(ChannelFlags.POPULAR);
    }

    @Override
    protected final void execute() {
        requestNextPage();
    }

    final void requestNextPage() {
        if (pendingFlags.isEmpty()) {
            deliverResult(channelIds);
            return;
        }
        ChannelFlags channelFlags = pendingFlags.get(0);
        // The boolean argument is true only for the subscribed listing.
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, endpoints.get(channelFlags), channelFlags == ChannelFlags.SUBSCRIBED, dataManager.getObjectMapper(), ChannelListResult.class);
        objectRequest.addParam("includeDocs", "true");
        objectRequest.setCallback(firstPageCallback);
        objectRequest.setRetryCount(4);
        dataManager.getSessionManager().sendRequest(actionId, objectRequest);
    }
}
