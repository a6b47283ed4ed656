/*
 * Logs the user out. prepare requires a logged-in session, and execute registers
 * LogoutEventsListener before calling logout. On the logoff event, auras are loaded for
 * LogoutSyncListener, which deletes their worlds and auras from the tracker and calls
 * completeLogout. A later logon or logon-error event ends the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.request.Callback;

public final class LogoutAction extends DataManagerAction<Void> {
    final SessionManagerLogonEvents logonListener = new LogoutEventsListener(this);
    SessionManager session;
    final Callback syncListener = new LogoutSyncListener(this);

    public LogoutAction() {
        super(null);
    }

    public LogoutAction(ActionCallback<Void> actionCallback) {
        super(actionCallback);
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void prepare() throws InvalidActionException {
        if (!dataManager.getSessionManager().isLoggedIn()) {
            throw new InvalidActionException("Attempt to logout from unregistered state");
        }
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        // Kept in a field because both listeners reach the session through it.
        this.session = dataManager.getSessionManager();
        this.session.addLogonListener(this.logonListener);
        this.session.logout();
    }
}
