/*
 * Handles the outcome of the automatic logon started during setup. Success and error both
 * unregister the listener, start the location tracker and release one startup permit, so a failed
 * logon does not hold setup back. Logoff is ignored.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonListener implements SessionManagerLogonEvents {
    final RentatixSetup setup;

    LogonListener(RentatixSetup setup) {
        this.setup = setup;
    }


    @Override
    public final void onLogon() {
        this.finishLogon();
    }


    @Override
    public final void onLogonError(int code) {
        this.finishLogon();
    }


    @Override
    public final void onLogoff() {
    }

    private void finishLogon() {
        DataManager.getInstance().getSessionManager().removeLogonListener(this);
        LocationTracker.start();
        this.setup.startupPermits.release();
    }

}
