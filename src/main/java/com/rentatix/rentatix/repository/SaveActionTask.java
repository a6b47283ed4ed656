/*
 * Passes fetched AuraDetails to the aura repository's updateAuraFromRemote and delivers its
 * boolean result, boxed; any exception from the update or the delivery is reported through
 * deliverError instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.actions.AuraDetails;
import com.rentatix.rentatix.request.Callback;

/**
 * Stores the aura details fetched from the server and delivers whether the aura was stored.
 */
final class SaveActionTask
        implements Runnable {
    final Callback callback;
    final AuraDetails details;
    final DatabaseManager manager;

    SaveActionTask(DatabaseManager manager,
            AuraDetails details,
            Callback callback) {
        this.manager = manager;
        this.details = details;
        this.callback = callback;
    }

    public final void run() {
        try {
            // When updateAuraFromRemote returns false, the callback receives Boolean.FALSE through
            // deliver, not through deliverError.
            boolean saved = manager.auraRepository.updateAuraFromRemote(details);
            DatabaseManager.deliver(callback, Boolean.valueOf(saved));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
