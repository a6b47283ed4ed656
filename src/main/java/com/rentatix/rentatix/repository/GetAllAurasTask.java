/*
 * Serves DatabaseManager.getAllAuras on the background thread: the list returned by the aura
 * repository's getAuras goes to the callback unchanged, and any exception becomes the database
 * error.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class GetAllAurasTask
        implements Runnable {
    final Callback callback;
    final DatabaseManager manager;

    GetAllAurasTask(DatabaseManager manager,
            Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<Aura> list = manager.auraRepository.getAuras();
            DatabaseManager.deliver(callback, list);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
