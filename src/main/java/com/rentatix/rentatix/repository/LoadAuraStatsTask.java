/*
 * Reads the error events from the usage repository and delivers that list to the callback; a throw
 * during the read or the delivery goes to deliverError.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * Delivers the stored error events, newest first.
 */
final class LoadAuraStatsTask
        implements Runnable {
    final Callback callback;
    final DatabaseManager manager;

    LoadAuraStatsTask(DatabaseManager manager,
            Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void run() {
        try {
            // Same flow as LoadActiveAurasTask, but it calls getErrorEvents instead of getUsages.
            List<AugmentationSource> events = manager.usageRepository.getErrorEvents();
            DatabaseManager.deliver(callback, events);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
