/*
 * Completes a login once the session manager reports the outcome. Logon success and logon error
 * each unregister this listener first, so each listener handles a single result. Success then
 * updates creator records in the repository, starts location tracking and aura sync, and delivers
 * a null result; an error only reports its code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.LocationTracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonEventsListener2 implements SessionManagerLogonEvents {
    final SessionManager sessionManager;
    final LoginListener loginListener;

    LogonEventsListener2(LoginListener loginListener, SessionManager sessionManager) {
        this.loginListener = loginListener;
        this.sessionManager = sessionManager;
    }

    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogon() {
        this.sessionManager.removeLogonListener(this);
        // Uses the pre-logon user id and session user together with the new user id and name.
        this.loginListener.action.dataManager.getRepository().updateCreator(this.loginListener.action.oldUserId, this.sessionManager.getUserId(), this.loginListener.action.sessionUser, this.loginListener.action.username);
        LocationTracker.start();
        AuraSyncManager.start();
        // Delivered only after tracking and sync have been started.
        this.loginListener.action.deliverResult(null);
    }

    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogonError(int code) {
        this.sessionManager.removeLogonListener(this);
        this.loginListener.action.reportError(code);
    }

    /**
     * Logoff events are ignored while this listener waits for the logon result.
     */
    @Override // com.rentatix.rentatix.interfaces.SessionManagerLogonEvents
    public final void onLogoff() {
    }
}
