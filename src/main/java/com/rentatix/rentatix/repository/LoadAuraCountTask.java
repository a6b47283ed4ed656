/*
 * Takes the auras out of the repository with removeTopLevelAuras and hands the returned list to
 * the callback; an exception at either step reaches the callback as deliverError instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * Removes the auras of the top-level channel and delivers them.
 */
final class LoadAuraCountTask
        implements Runnable {
    final Callback callback;
    final DatabaseManager manager;

    LoadAuraCountTask(DatabaseManager manager,
            Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void run() {
        try {
            // The removal and the delivery share one try block, so a throw inside deliver also
            // ends in deliverError, after the auras have already been removed.
            List<Aura> removed = manager.auraRepository.removeTopLevelAuras();
            DatabaseManager.deliver(callback, removed);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
