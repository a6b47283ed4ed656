package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.FetchHelpAction;
import com.rentatix.rentatix.application.DataManager;

final class StartWebLookupRunnable implements Runnable {
    final CustomTrackingActivity activity;

    StartWebLookupRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // dialog for 'working'
        activity.showDialog(1);

        // set up web lookup
        WebLookupCallback callback = new WebLookupCallback(this);
        // The action is kept in fetchHelpTask so WebLookupCallback can clear it. Dialog 1 stays up until
        // the callback runs.
        activity.fetchHelpTask = new FetchHelpAction(callback);
        DataManager.getInstance().execute(activity.fetchHelpTask);
    }
}
