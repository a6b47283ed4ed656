/*
 * Bridges session-manager logon events to LogonAction: a logon delivers a null result and a logon
 * error reports its text ID. Logoff is ignored. In both handled cases the listener unregisters
 * itself first, so it completes the action once.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/** Handles responses from the session manager. */
final class LogonEventsListener implements SessionManagerLogonEvents {
    /** Parent action. */
    final LogonAction action;

    /**
     * @param action
     *            Parent action
     */
    LogonEventsListener(LogonAction action) {
        this.action = action;
    }

    @Override
    public final void onLogoff() {
    }

    @Override
    public final void onLogon() {
        // Relies on action.session having been set in execute before the listener was registered.
        this.action.session.removeLogonListener(this);
        this.action.deliverResult(null);
    }

    @Override
    public final void onLogonError(int errorTextId) {
        this.action.session.removeLogonListener(this);
        this.action.reportError(errorTextId);
    }
}
