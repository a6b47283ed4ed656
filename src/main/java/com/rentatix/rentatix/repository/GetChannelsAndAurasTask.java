package com.rentatix.rentatix.repository;

import android.util.Pair;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * Delivers an android.util.Pair: first is all link ids, second is the world ids of all auras. The
 * two lists come from separate queries.
 */
final class GetChannelsAndAurasTask
        implements Runnable {
    final Callback callback;
    final DatabaseManager manager;

    GetChannelsAndAurasTask(DatabaseManager manager,
            Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void run() {
        try {
            List linkIds = manager.auraRepository.getLinkIds();
            List worldIds = manager.auraRepository.getWorldIds();
            Pair pair = new Pair(linkIds, worldIds);
            DatabaseManager.deliver(callback, pair);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
