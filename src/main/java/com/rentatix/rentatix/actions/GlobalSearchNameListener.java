/*
 * Handles each channel-name fetch of a global search: a success records the fetched channel's id
 * and name, then asks for the next pending channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class GlobalSearchNameListener implements Callback {
    final ActionGlobalSearch search;

    GlobalSearchNameListener(ActionGlobalSearch actionGlobalSearch) {
        this.search = actionGlobalSearch;
    }

    @Override
    public final void onSuccess(Object result) {
        GlobalSearchChannel globalSearchChannel = (GlobalSearchChannel) result;
        this.search.channelNames.put(globalSearchChannel.id, globalSearchChannel.name);
        this.search.fetchNextChannelName();
    }

    @Override
    public final void onError(int code) {
        // A failed fetch still advances the search, so that channel simply gets no entry in the
        // name map.
        this.search.fetchNextChannelName();
    }
}
