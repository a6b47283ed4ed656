/*
 * DeleteChannelsAction started by SyncCompleteRunnable for the subscribed link ids that no local
 * aura holds, with its outcome fed back into the sync pass. Success clears awaitingAuraDownload
 * and, holding syncLock as startSyncIfReady requires, moves on to the nearby request. Failure ends
 * the pass as NOT_SYNCED and schedules another pass in 60 seconds.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DeleteChannelsAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.Collection;

final class PendingDeleteAction extends DeleteChannelsAction
{

    final SyncCompleteRunnable completionRunnable;

    PendingDeleteAction(SyncCompleteRunnable completion, Collection linkIds)
    {
        super(linkIds);
        completionRunnable = completion;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> source, Void result)
    {
        AuraSyncManager syncManager = completionRunnable.syncManager;
        syncManager.syncLock.lock();
        syncManager.awaitingAuraDownload = false;
        AuraSyncManager.startSyncIfReady(syncManager, false);
        syncManager.syncLock.unlock();
    }

    @Override
    public final void onFailed(DataManagerAction<Void> source, ResourceString error)
    {
        synchronized (AuraSyncManager.instance)
        {
            completionRunnable.syncManager.syncInProgress = false;
        }
        completionRunnable.syncManager.syncState = AuraSyncState.NOT_SYNCED;
        AuraSyncManager.scheduleSync(60);
    }
}
