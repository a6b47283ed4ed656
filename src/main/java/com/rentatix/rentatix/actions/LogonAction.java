package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/** Action to change the logged-in user's password (its only use, MeActivity.changePassword). */
public final class LogonAction extends DataManagerAction<Void> {

    /** The new password. */
    private final String newPassword;

    /** Local member to hold the session manager between calls. */
    SessionManager session;

    /** Handles responses from the session manager. */
    private final SessionManagerLogonEvents logonListener = new LogonEventsListener(this);

    /**
     * @param newPassword
     *            The new password
     * @param callback
     *            {@link ActionCallback} for the result of the action
     */
    public LogonAction(String newPassword, ActionCallback<Void> callback) {
        super(callback);
        this.newPassword = newPassword;
    }

    @Override
    protected final void execute() {
        // The session is kept so the listener can unregister from the same manager. The listener
        // is added before logon so no event from this call is missed.
        this.session = this.dataManager.getSessionManager();
        this.session.addLogonListener(this.logonListener);
        this.session.changePassword(this.newPassword);
    }
}
