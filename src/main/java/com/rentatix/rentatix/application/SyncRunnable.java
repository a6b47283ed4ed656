/*
 * Starts each sync pass when scheduleSync's post fires on the main handler. It marks the state
 * CHECKING unless a download is IN_PROGRESS. If no pass is running, it sets syncInProgress and
 * starts SubscriptionIdsAction, whose result goes to SyncResultListener.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.SubscriptionIdsAction;

final class SyncRunnable
    implements Runnable
{

    final AuraSyncManager syncManager;

    SyncRunnable(AuraSyncManager manager)
    {
        super();
        syncManager = manager;
    }

    @Override
    public final void run()
    {
        if (!AuraSyncState.IN_PROGRESS.equals(syncManager.syncState))
        {
            syncManager.syncState = AuraSyncState.CHECKING;
        }
        if (AuraSyncManager.instance != null)
        {
            synchronized (AuraSyncManager.instance)
            {
                // A run while a pass is active changes only syncState, so repeated schedules never
                // overlap passes.
                if (!syncManager.syncInProgress)
                {
                    syncManager.syncInProgress = true;
                    syncManager.currentAction = new SubscriptionIdsAction(syncManager.syncResultListener);
                    DataManager.getInstance().runAction(syncManager.currentAction);
                } else
                {
                }
            }
        }
    }
}
