package com.rentatix.rentatix.application;

import java.util.Set;

/**
 * Runs after the local removals. pendingAuraIds holds the subscribed link ids that no local aura
 * holds.
 */
final class SyncCompleteRunnable
    implements Runnable
{

    private final Set<String> pendingAuraIds;
    final AuraSyncManager syncManager;

    public SyncCompleteRunnable(AuraSyncManager auramanager, Set set)
    {
        super();
        syncManager = auramanager;
        pendingAuraIds = set;
    }

    @Override
    public final void run()
    {
        syncManager.syncLock.lock();
        Logger logger = AuraSyncManager.log;
        syncManager.awaitingRemoteUpdate = false;
        syncManager.syncLock.unlock();
        // A non-empty set is deleted first. awaitingAuraDownload makes startSyncIfReady wait for
        // PendingDeleteAction to finish.
        if (pendingAuraIds.size() > 0)
        {
            Logger countLogger = AuraSyncManager.log;
            (new Object[1])[0] = Integer.valueOf(pendingAuraIds.size());
            syncManager.awaitingAuraDownload = true;
            syncManager.currentAction = new PendingDeleteAction(this, pendingAuraIds);
            DataManager.getInstance().runAction(syncManager.currentAction);
            syncManager.syncLock.unlock();
            return;
        }
        AuraSyncManager.startSyncIfReady(syncManager, false);
        // Releases the hold taken in SyncResultListener before the completion ran.
        syncManager.syncLock.unlock();
    }
}
