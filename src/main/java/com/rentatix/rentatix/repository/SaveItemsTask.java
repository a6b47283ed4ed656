/*
 * Hands a list of events to the usage repository's deleteEvents, then reports through
 * DatabaseManager's delivery helpers; the constructor sets no callback, so both helpers receive
 * null.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * Deletes the given events once they have been uploaded.
 */
final class SaveItemsTask
        implements Runnable {
    final Callback callback;
    final List<AugmentationSource> events;
    final DatabaseManager manager;

    SaveItemsTask(DatabaseManager manager,
            List<AugmentationSource> events) {
        this.manager = manager;
        this.events = events;
        this.callback = null;
    }

    public final void run() {
        try {
            // The list is held by reference from construction, so the events deleted are whatever
            // it contains when run executes.
            manager.usageRepository.deleteEvents(events);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
