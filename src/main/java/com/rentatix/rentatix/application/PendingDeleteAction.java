package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DeleteChannelsAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.Collection;

/**
 * Deletes the leftover link ids from SyncCompleteRunnable. On success the sync continues; on
 * failure it ends.
 */
final class PendingDeleteAction extends DeleteChannelsAction
{

    final SyncCompleteRunnable completionRunnable;

    PendingDeleteAction(SyncCompleteRunnable synccompleterunnable, Collection collection)
    {
        super(collection);
        completionRunnable = synccompleterunnable;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> actionbase, Void obj)
    {
        AuraSyncManager auramanager = completionRunnable.syncManager;
        auramanager.syncLock.lock();
        Logger logger = log;
        // The flag is cleared before startSyncIfReady, which skips the request while it is set.
        // syncLock must be held because startSyncIfReady throws otherwise.
        auramanager.awaitingAuraDownload = false;
        AuraSyncManager.startSyncIfReady(auramanager, false);
        auramanager.syncLock.unlock();
    }

    @Override
    public final void onFailed(DataManagerAction<Void> actionbase, ResourceString resourcestring)
    {
        // A failure ends the cycle and retries the whole sync in 60 s.
        synchronized (AuraSyncManager.instance)
        {
            completionRunnable.syncManager.syncInProgress = false;
        }
        Logger logger = log;
        completionRunnable.syncManager.syncState = AuraSyncState.NOT_SYNCED;
        AuraSyncManager.scheduleSync(60);
    }
}
