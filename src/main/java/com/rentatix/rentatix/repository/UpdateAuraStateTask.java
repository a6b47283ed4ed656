/*
 * Stores a like count and a liked flag for a channel with setLikeState, then delivers the count it
 * was given, boxed as an Integer; any exception goes to deliverError.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Stores a channel's like count and whether the user likes it, and delivers the count.
 */
final class UpdateAuraStateTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final int likes;
    final boolean liked;
    final DatabaseManager manager;

    UpdateAuraStateTask(DatabaseManager manager,
            String channelId,
            int likes,
            boolean liked,
            Callback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.likes = likes;
        this.liked = liked;
        this.callback = callback;
    }

    public final void run() {
        try {
            manager.channelRepository.setLikeState(channelId, likes, liked);
            // The delivered count is the likes value from the constructor, not a value read back
            // from the store; for example, likes 5 delivers 5.
            DatabaseManager.deliver(callback, Integer.valueOf(likes));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
