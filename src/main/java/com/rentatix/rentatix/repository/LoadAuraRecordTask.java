/*
 * Writes an owner's name through the channel repository, then delivers the same name string the
 * task was built with; any exception reaches the callback through deliverError.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Stores the user name of a channel owner and delivers it.
 */
final class LoadAuraRecordTask
        implements Runnable {
    final Callback callback;
    final String ownerId;
    final String name;
    final DatabaseManager manager;

    LoadAuraRecordTask(DatabaseManager manager,
            String ownerId,
            String name,
            Callback callback) {
        this.manager = manager;
        this.ownerId = ownerId;
        this.name = name;
        this.callback = callback;
    }

    public final void run() {
        try {
            // ownerId is passed as both the old and the new id of updateCreator, whereas
            // SaveAuraTask passes two different ids; here only the name can differ.
            manager.channelRepository.updateCreator(ownerId, ownerId, name);
            DatabaseManager.deliver(callback, name);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
