/*
 * Serves DatabaseManager.getAura on the background thread by looking up one aura by its link id in
 * the aura repository.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

final class GetAuraTask
        implements Runnable {
    final Callback callback;
    final String linkId;
    final DatabaseManager manager;

    GetAuraTask(DatabaseManager manager,
            String linkId,
            Callback callback) {
        this.manager = manager;
        this.linkId = linkId;
        this.callback = callback;
    }

    public final void run() {
        try {
            Aura auraByLinkId = manager.auraRepository.getAuraByLinkId(linkId);
            // A null lookup result is reported through onError, the same as a thrown exception, so
            // callers never get a null aura as a success.
            if (auraByLinkId != null) {
                DatabaseManager.deliver(callback, auraByLinkId);
            } else {
                DatabaseManager.deliverError(callback);
            }
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
