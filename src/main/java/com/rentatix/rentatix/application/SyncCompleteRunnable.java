/*
 * Second step of a sync pass, called after deleteWorldsAndAuras or directly when nothing needed
 * deleting. It clears awaitingRemoteUpdate, then either starts PendingDeleteAction for the pending
 * link ids or goes straight to startSyncIfReady.
 */
package com.rentatix.rentatix.application;

import java.util.Set;

/**
 * Runs after the local removals. pendingLinkIds holds the subscribed link ids that no local aura
 * holds.
 */
final class SyncCompleteRunnable
    implements Runnable
{

    private final Set<String> pendingLinkIds;
    final AuraSyncManager syncManager;

    public SyncCompleteRunnable(AuraSyncManager manager, Set linkIds)
    {
        super();
        syncManager = manager;
        pendingLinkIds = linkIds;
    }

    @Override
    public final void run()
    {
        syncManager.syncLock.lock();
        syncManager.awaitingRemoteUpdate = false;
        syncManager.syncLock.unlock();
        if (pendingLinkIds.size() > 0)
        {
            syncManager.awaitingAuraDownload = true;
            syncManager.currentAction = new PendingDeleteAction(this, pendingLinkIds);
            DataManager.getInstance().runAction(syncManager.currentAction);
            // Each path ends with this extra unlock, which pairs with the lock SyncResultListener
            // takes before building this runnable; the lock and unlock around the flag nest inside
            // that hold.
            syncManager.syncLock.unlock();
            return;
        }
        AuraSyncManager.startSyncIfReady(syncManager, false);
        syncManager.syncLock.unlock();
    }
}
