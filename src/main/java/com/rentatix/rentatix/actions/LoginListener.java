/*
 * Once the channel-aura load that comes before logon succeeds, registers a logon listener and
 * starts the logon with the action's username and password. If the load fails, its code is
 * reported and no logon is attempted.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.request.Callback;

final class LoginListener implements Callback {
    final LoginAction action;

    LoginListener(LoginAction loginAction) {
        this.action = loginAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        SessionManager sessionManager = this.action.dataManager.getSessionManager();
        sessionManager.addLogonListener(new LogonEventsListener2(this, sessionManager));
        sessionManager.logon(this.action.username, this.action.password);
    }
}
