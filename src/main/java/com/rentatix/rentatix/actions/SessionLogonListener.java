/*
 * One-shot listener that finishes RegisterAction when the awaited logon completes. On success it
 * unregisters itself, updates the creator record with the new user id, the session user and the
 * username, starts location tracking, and delivers a null result. On a logon error it unregisters
 * and reports the code. Logoff events are ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.LocationTracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class SessionLogonListener implements SessionManagerLogonEvents {
    final SessionLogonCallback parent;
    final SessionManager manager;

    SessionLogonListener(SessionLogonCallback sessionLogonCallback, SessionManager sessionManager) {
        parent = sessionLogonCallback;
        manager = sessionManager;
    }

    @Override
    public final void onLogon() {
        // Removing itself first keeps later logon events from running this handler again.
        manager.removeLogonListener(this);
        parent.owner.dataManager.getRepository().updateCreator(manager.getUserId(), manager.getUserId(), parent.owner.sessionUser, parent.owner.username);
        LocationTracker.start();
        parent.owner.deliverResult(null);
    }

    @Override
    public final void onLogonError(int code) {
        manager.removeLogonListener(this);
        parent.owner.reportError(code);
    }

    @Override
    public final void onLogoff() {
    }
}
