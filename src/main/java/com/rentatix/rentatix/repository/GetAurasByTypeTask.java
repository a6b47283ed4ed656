/*
 * Serves DatabaseManager.getAurasByType on the background thread: it asks the aura repository for
 * auras under the given limit and delivers the resulting list, or the database error when the
 * query throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/**
 * The boxed limit is passed to getAurasWithLimit unchanged. No null check is made here.
 */
final class GetAurasByTypeTask
        implements Runnable {
    final Callback callback;
    final Integer limit;
    final DatabaseManager manager;

    /**
     * Takes limit before callback, whereas DatabaseManager.getAurasByType takes callback first.
     */
    GetAurasByTypeTask(DatabaseManager manager,
            Integer limit,
            Callback callback) {
        this.manager = manager;
        this.limit = limit;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<Aura> auras = manager.auraRepository.getAurasWithLimit(limit);
            DatabaseManager.deliver(callback, auras);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
