/*
 * Turns off the FindResultsAdapter cache. RefreshTimerTask posts this to the list view after
 * notifying the adapter, so the cache stays on until this queued runnable runs.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix2.organizer.FindResultsAdapter;

final class AdapterRefreshRunnable implements Runnable {
    final RefreshScheduler scheduler;

    AdapterRefreshRunnable(RefreshScheduler refreshScheduler) {
        scheduler = refreshScheduler;
    }

    public final void run() {
        ((FindResultsAdapter) scheduler.controller.listView.getAdapter()).disableCache();
    }
}
