/*
 * Session events for a logout in progress. The logoff event starts the aura load that
 * LogoutSyncListener turns into cleanup. A following logon or logon error unregisters this
 * listener and restarts location tracking and aura sync, then delivers a null result or reports
 * the code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.LocationTracker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogoutEventsListener implements SessionManagerLogonEvents {
    final LogoutAction action;

    LogoutEventsListener(LogoutAction logoutAction) {
        this.action = logoutAction;
    }

    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogon() {
        this.action.session.removeLogonListener(this);
        LocationTracker.start();
        AuraSyncManager.start();
        this.action.deliverResult(null);
    }

    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogonError(int code) {
        this.action.session.removeLogonListener(this);
        // Tracking and sync are restarted on the error path too, before the error is reported.
        LocationTracker.start();
        AuraSyncManager.start();
        this.action.reportError(code);
    }

    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogoff() {
        this.action.dataManager.getRepository().loadAuraCount(this.action.syncListener);
    }
}
