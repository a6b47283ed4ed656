/*
 * Performs the coalesced refresh for RefreshScheduler on the Handler thread. It clears
 * refreshPending first, so any schedule() during or after this run starts a new 800 ms window. A
 * FindResultsAdapter has its cache enabled around notifyDataSetChanged and disabled by a posted
 * AdapterRefreshRunnable. Any other adapter is only notified and must be a BaseAdapter.
 */
package com.rentatix.rentatix2.loader;

import android.widget.BaseAdapter;

import com.rentatix.rentatix2.organizer.FindResultsAdapter;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final RefreshScheduler scheduler;
    final SearchController controller;

    RefreshTimerTask(RefreshScheduler refreshScheduler, SearchController controller) {
        scheduler = refreshScheduler;
        this.controller = controller;
    }

    public final void run() {
        scheduler.refreshPending = false;
        if (scheduler.controller.listView.getAdapter() instanceof FindResultsAdapter) {
            ((FindResultsAdapter) scheduler.controller.listView.getAdapter()).enableCache();
        }
        ((BaseAdapter) scheduler.controller.listView.getAdapter()).notifyDataSetChanged();
        if (scheduler.controller.listView.getAdapter() instanceof FindResultsAdapter) {
            scheduler.controller.listView.post(new AdapterRefreshRunnable(scheduler));
        }
    }
}
