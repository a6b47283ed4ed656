/*
 * Starts an event upload through DataManager and then reposts itself on the activity's UI handler,
 * so once posted it repeats every 60000 ms.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.EventUploadAction;
import com.rentatix.rentatix.application.DataManager;

final class PeriodicActionRunnable implements Runnable {
    final MainActivity activity;

    PeriodicActionRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void run() {
        EventUploadAction eventUploadAction = new EventUploadAction();
        DataManager.getInstance().execute(eventUploadAction);
        this.activity.uiHandler.postDelayed(this, 60000);
    }
}
