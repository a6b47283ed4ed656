/*
 * Serves DatabaseManager.getAurasByIds on the background thread: it maps link ids to aura ids
 * through the aura repository and delivers the resulting List<String>.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.List;

final class GetAurasByIdsTask
        implements Runnable {
    final Callback callback;
    final Iterable ids;
    final DatabaseManager manager;

    GetAurasByIdsTask(DatabaseManager manager,
            Iterable ids,
            Callback callback) {
        this.manager = manager;
        this.callback = callback;
        this.ids = ids;
    }

    public final void run() {
        try {
            // Copies the caller's Iterable into a List for getAuraIdsForLinkIds; an empty Iterable
            // gives an empty list, and a null one throws here and ends as the database error.
            List linkIds = new ArrayList();
            for (Object id : ids) {
                linkIds.add(id);
            }
            List<String> auraIds = manager.auraRepository.getAuraIdsForLinkIds(linkIds);
            DatabaseManager.deliver(callback, auraIds);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
