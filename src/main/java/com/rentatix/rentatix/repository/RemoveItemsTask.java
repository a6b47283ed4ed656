/*
 * Serves DatabaseManager.removeItems on the background thread by removing the given link ids
 * through the aura repository.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

final class RemoveItemsTask
        implements Runnable {
    final Callback callback;
    final Iterable ids;
    final DatabaseManager manager;

    RemoveItemsTask(DatabaseManager manager,
            Iterable ids,
            Callback callback) {
        this.manager = manager;
        this.ids = ids;
        this.callback = callback;
    }

    public final void run() {
        try {
            manager.auraRepository.removeLinksByIds(ids);
            // Success carries no value: onSuccess always receives null, while any exception sends
            // the database error instead.
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
