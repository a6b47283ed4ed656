/*
 * Runs once logout is confirmed: it opens progress dialog 0 and starts a LogoutAction.
 * LogoutCallback later clears the action and closes that dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * The logout question was confirmed: logs out (server and local data).
 */
final class LogoutConfirmListener implements Runnable {

    final MeActivity activity;

    LogoutConfirmListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(0);
        activity.logoutAction = new LogoutAction(new LogoutCallback(activity));
        DataManager.getInstance().execute(activity.logoutAction);
    }
}
