/*
 * Runs after RegisterAction's request succeeds. It registers a SessionLogonListener, then starts
 * an upgrade or guest logon with the action's username, password and email, and the listener
 * finishes the action. A failed request ends the action with its error code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.request.Callback;

final class SessionLogonCallback implements Callback {
    final RegisterAction owner;

    SessionLogonCallback(RegisterAction registerAction) {
        owner = registerAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        SessionManager sessionManager = owner.dataManager.getSessionManager();
        // The listener is added before the logon call, so it is already registered when logon
        // events arrive.
        sessionManager.addLogonListener(new SessionLogonListener(this, sessionManager));
        sessionManager.upgradeOrGuestLogon(owner.username, owner.password, owner.email);
    }
}
