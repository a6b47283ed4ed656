package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.util.List;

/**
 * Step of the logon sync: stores the channel list, then loads the user's private auras and hands
 * them to the action's private-auras listener.
 */
final class PrivateChannelsListener implements Callback {
    final LogonSyncAction action;

    PrivateChannelsListener(LogonSyncAction logonSyncAction) {
        this.action = logonSyncAction;
    }

    @Override
    public final void onError(int code) {
        // Any error ends the sync through the action's error path.
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        // Stored under "channels"; the results map is delivered as a whole at the end of the
        // chain.
        this.action.results.put("channels", (List) result);
        DatabaseManager databaseManager = this.action.dataManager.getRepository();
        String userName = this.action.dataManager.getSessionManager().getUserName();
        databaseManager.getAurasByPrivacy(userName, ChannelPrivacy.PRIVATE, this.action.privateAurasListener);
    }
}
