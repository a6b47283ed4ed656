/*
 * Performs DatabaseManager.addChannels on the background thread by handing the ids and flags to
 * the channel repository's addChannels.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

final class ContainsChannelsTask
        implements Runnable {
    final Callback callback;
    final Iterable ids;
    final ChannelFlags flags;
    final DatabaseManager manager;

    ContainsChannelsTask(DatabaseManager manager,
            Iterable ids,
            ChannelFlags flags) {
        this.manager = manager;
        // The callback is always null, so the Boolean result and any caught exception reach no
        // one, and the caller gets no completion signal.
        this.callback = null;
        this.ids = ids;
        this.flags = flags;
    }

    public final void run() {
        try {
            boolean addChannels = manager.channelRepository.addChannels(ids, flags);
            DatabaseManager.deliver(callback, Boolean.valueOf(addChannels));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
