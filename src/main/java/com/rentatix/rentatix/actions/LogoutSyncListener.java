/*
 * Final cleanup step of logout. It collects the ids and world ids of the loaded auras, asks the
 * tracker to delete those worlds and auras, and then completes the logout.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.HashSet;
import java.util.List;

final class LogoutSyncListener implements Callback {
    final LogoutAction action;

    LogoutSyncListener(LogoutAction logoutAction) {
        this.action = logoutAction;
    }

    @Override
    public final void onError(int code) {
        // A failed load unregisters the logout listener and ends the action with the error,
        // without calling completeLogout.
        this.action.session.removeLogonListener(this.action.logonListener);
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        List<Aura> auras = (List) result;
        HashSet auraIds = new HashSet();
        // Sets, so several auras sharing a world pass that world id once.
        HashSet worldIds = new HashSet();
        for (Aura aura : auras) {
            auraIds.add(aura.getId());
            worldIds.add(aura.getWorldId());
        }
        this.action.dataManager.getTracker().deleteWorldsAndAuras(worldIds, auraIds, null);
        this.action.session.completeLogout();
    }
}
