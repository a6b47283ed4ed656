/*
 * Records one AugmentationEvent2 through the usage repository's recordAugmentation and delivers
 * its boolean result; a false result arrives through deliver, while a thrown exception arrives
 * through deliverError.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.request.Callback;

/**
 * Records an error event and delivers whether that worked.
 */
final class RecordEventTask
        implements Runnable {
    final Callback callback;
    final AugmentationEvent2 event;
    final DatabaseManager manager;

    RecordEventTask(DatabaseManager manager,
            AugmentationEvent2 event,
            Callback callback) {
        this.manager = manager;
        this.event = event;
        this.callback = callback;
    }

    public final void run() {
        try {
            // The event is handed on exactly as it was stored at construction; this task does not
            // inspect it.
            boolean recorded = manager.usageRepository.recordAugmentation(event);
            DatabaseManager.deliver(callback, Boolean.valueOf(recorded));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
