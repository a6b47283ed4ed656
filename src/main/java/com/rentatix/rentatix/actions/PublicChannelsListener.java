/*
 * Logon-sync step that stores its list result under the privateAuras key, then asks the repository
 * for the session user's public auras.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.util.List;

final class PublicChannelsListener implements Callback {
    final LogonSyncAction action;

    PublicChannelsListener(LogonSyncAction logonSyncAction) {
        this.action = logonSyncAction;
    }

    /**
     * An error ends the sync here, and the public auras are not loaded.
     */
    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        // results is a map shared by every step of the sync, and this step files its incoming list
        // as private auras.
        this.action.results.put("privateAuras", (List) result);
        DatabaseManager databaseManager = this.action.dataManager.getRepository();
        String userName = this.action.dataManager.getSessionManager().getUserName();
        // The next result arrives at the action's public-auras listener, not at this class.
        databaseManager.getAurasByPrivacy(userName, ChannelPrivacy.PUBLIC, this.action.publicAurasListener);
    }
}
