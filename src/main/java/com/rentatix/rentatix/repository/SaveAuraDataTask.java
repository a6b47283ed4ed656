/*
 * Writes a channel's icon bytes with updateIcon, then delivers the channel id the task was given;
 * a throw from the write or the delivery goes to deliverError.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Stores a channel's icon and delivers the channel id.
 */
final class SaveAuraDataTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final byte[] icon;
    final DatabaseManager manager;

    SaveAuraDataTask(DatabaseManager manager,
            String channelId,
            byte[] icon,
            Callback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.icon = icon;
        this.callback = callback;
    }

    public final void run() {
        try {
            // The byte array is held by reference from the constructor, so any change made to it
            // before run executes is what gets written.
            manager.channelRepository.updateIcon(channelId, icon);
            DatabaseManager.deliver(callback, channelId);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
