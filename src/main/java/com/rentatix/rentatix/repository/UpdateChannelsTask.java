/*
 * Passes two id collections to subscribeChannels in one call, the first to subscribe and the
 * second to unsubscribe, then reports through deliver, or through deliverError on any exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Marks the first channels subscribed and the second unsubscribed.
 */
final class UpdateChannelsTask
        implements Runnable {
    final Callback callback;
    /**
     * Both collections are raw Iterables, so their element type is not checked here; the caller
     * must supply the type the repository expects.
     */
    final Iterable subscribeIds;
    final Iterable unsubscribeIds;
    final DatabaseManager manager;

    UpdateChannelsTask(DatabaseManager manager,
            Iterable subscribeIds,
            Iterable unsubscribeIds) {
        this.manager = manager;
        this.subscribeIds = subscribeIds;
        this.unsubscribeIds = unsubscribeIds;
        this.callback = null;
    }

    public final void run() {
        try {
            manager.channelRepository.subscribeChannels(subscribeIds, unsubscribeIds);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
