/*
 * Applies a HappeningsBundle for DatabaseManager.syncHappenings on the background thread. It first
 * removes the bundle's deleted links and then its inactive links from the aura repository, then
 * saves the bundle through saveHappenings and delivers the auras that call returns.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.Arrays;

final class SyncAurasTask
        implements Runnable {
    final HappeningsBundle syncData;
    final Callback callback;
    final DatabaseManager manager;

    SyncAurasTask(DatabaseManager manager,
            HappeningsBundle syncData,
            Callback callback) {
        this.manager = manager;
        this.syncData = syncData;
        this.callback = callback;
    }

    public final void run() {
        try {
            // A bundle may come without deleted or inactive links.
            if (syncData.deleted != null && syncData.deleted.links != null) {
                // Arrays.asList wraps the link array as a fixed-size List without copying it.
                manager.auraRepository.removeLinksByIds(Arrays.asList(syncData.deleted.links));
            }
            if (syncData.inactive != null && syncData.inactive.links != null) {
                manager.auraRepository.removeLinksByIds(Arrays.asList(syncData.inactive.links));
            }
            // Runs after both removals; a null bundle throws at the first check and, like any
            // other exception here, ends as the database error.
            ArrayList<Aura> auras = manager.auraRepository.saveHappenings(syncData);
            DatabaseManager.deliver(callback, auras);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
