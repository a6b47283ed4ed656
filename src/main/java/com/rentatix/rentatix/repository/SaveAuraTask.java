package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Moves the channels of the old user id to the new one under the new user name, and the auras of the old user name to the new name.
 */
final class SaveAuraTask
        implements Runnable {
    final Callback callback;
    final String oldUid;
    final String newUid;
    final String newUserName;
    final String oldUserName;
    final DatabaseManager manager;

    SaveAuraTask(DatabaseManager manager,
            String oldUid,
            String newUid,
            String newUserName,
            String oldUserName) {
        this.manager = manager;
        this.oldUid = oldUid;
        this.newUid = newUid;
        this.newUserName = newUserName;
        this.oldUserName = oldUserName;
        this.callback = null;
    }

    public final void run() {
        try {
            manager.channelRepository.updateCreator(oldUid, newUid, newUserName);
            manager.auraRepository.updateAuraCreatorNames(oldUserName, newUserName);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
