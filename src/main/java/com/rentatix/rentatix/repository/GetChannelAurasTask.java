/*
 * Serves DatabaseManager.getChannelAuras on the background thread by delivering the aura
 * repository's getAurasWithoutLocation result for the given userName, or the database error on any
 * exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class GetChannelAurasTask
        implements Runnable {
    final Callback callback;
    final String userName;
    final DatabaseManager manager;

    GetChannelAurasTask(DatabaseManager manager,
            String userName,
            Callback callback) {
        this.manager = manager;
        this.userName = userName;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<Aura> aurasWithoutLocation = manager.auraRepository.getAurasWithoutLocation(userName);
            // The repository's list is passed on unchanged, null included.
            DatabaseManager.deliver(callback, aurasWithoutLocation);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
