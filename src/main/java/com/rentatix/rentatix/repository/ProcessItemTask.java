/*
 * Inserts one usage event with the usage repository and delivers the boolean that insertEvent
 * returns; an exception ends in deliverError instead, so the callback can tell a false result from
 * an error.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.request.Callback;

/**
 * Stores a usage event and delivers whether it was stored.
 */
final class ProcessItemTask
        implements Runnable {
    final Callback callback;
    final AugmentationSource event;
    final DatabaseManager manager;

    ProcessItemTask(DatabaseManager manager,
            AugmentationSource event,
            Callback callback) {
        this.manager = manager;
        this.event = event;
        this.callback = callback;
    }

    public final void run() {
        try {
            boolean stored = manager.usageRepository.insertEvent(event);
            // Boolean.valueOf returns the shared TRUE or FALSE instances rather than a new object.
            DatabaseManager.deliver(callback, Boolean.valueOf(stored));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
