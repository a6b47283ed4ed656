/*
 * Serves DatabaseManager.getAurasByPrivacy on the background thread: userName and privacy go to
 * the aura repository's getSubscribedAuras, and the returned list is delivered to the callback, or
 * the database error if the query throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class GetAurasByPrivacyTask
        implements Runnable {
    final Callback callback;
    final String userName;
    final ChannelPrivacy privacy;
    final DatabaseManager manager;

    GetAurasByPrivacyTask(DatabaseManager manager,
            String userName,
            ChannelPrivacy privacy,
            Callback callback) {
        this.manager = manager;
        this.userName = userName;
        this.privacy = privacy;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<Aura> subscribedAuras = manager.auraRepository.getSubscribedAuras(userName, privacy);
            // The list is passed on as returned, so a null from the repository reaches onSuccess
            // as null.
            DatabaseManager.deliver(callback, subscribedAuras);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
