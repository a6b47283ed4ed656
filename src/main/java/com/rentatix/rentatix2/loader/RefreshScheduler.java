/*
 * Coalesces like-count updates into one list refresh. schedule() posts the RefreshTimerTask to the
 * Handler 800 ms later only when no refresh is pending, and that task clears refreshPending when
 * it runs. For example, three likes callbacks within those 800 ms cause a single refresh.
 */
package com.rentatix.rentatix2.loader;

import android.os.Handler;

import java.util.LinkedList;
import java.util.TimerTask;

final class RefreshScheduler {
    final SearchController controller;
    private final Handler handler;
    private final LinkedList<Integer> pendingLikes;
    private final TimerTask refreshTask;
    boolean refreshPending;

    public RefreshScheduler(SearchController controller) {
        this.controller = controller;
        refreshPending = false;
        pendingLikes = new LinkedList<Integer>();
        handler = new Handler();
        refreshTask = new RefreshTimerTask(this, controller);
    }

    public final synchronized void schedule() {
        if (!refreshPending) {
            pendingLikes.clear();
        }
        pendingLikes.add(100);
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(refreshTask, 800L);
        }
    }
}
