package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Counts one more view of an aura at the given time and delivers the new view count.
 */
final class UpdateExpiryTask
        implements Runnable {
    final Callback callback;
    final String auraId;
    final long time;
    final DatabaseManager manager;

    UpdateExpiryTask(DatabaseManager manager,
            String auraId,
            long time,
            Callback callback) {
        this.manager = manager;
        this.auraId = auraId;
        this.time = time;
        this.callback = callback;
    }

    public final void run() {
        try {
            int views = manager.auraRepository.incrementAuraCount(auraId, time);
            DatabaseManager.deliver(callback, Integer.valueOf(views));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
