/*
 * Handles the nearby-aura result requested by startSyncIfReady, the last step of a sync pass. A
 * non-empty list marks the pass IN_PROGRESS and passes syncRunnable to the tracker's
 * downloadAuras. An empty list marks it COMPLETE, preloads augmentations when on Wi-Fi and
 * schedules the next pass in 300 seconds. Out-of-memory failures are retried up to three times
 * with smaller batches; any other failure ends the pass.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.Date;
import java.util.List;

final class AuraListListener
    implements ActionCallback
{

    final AuraSyncManager syncManager;

    AuraListListener(AuraSyncManager manager)
    {
        super();
        syncManager = manager;
    }

    @Override
    public final void onFinished(DataManagerAction source, Object result)
    {
        List auras = (List)result;
        syncManager.retryCount = 0;
        Date date = new Date();
        // Set for every successful result, even one that arrives after the pass has ended.
        AuraSyncManager.lastSyncAttemptTime = date.getTime();
        synchronized (AuraSyncManager.instance)
        {
            // A result arriving after the pass ended is ignored apart from the counters above.
            if (syncManager.syncInProgress)
            {
                syncManager.syncInProgress = false;
                DataManager dataManager = DataManager.getInstance();
                if (auras.size() > 0)
                {
                    AuraSyncManager.lastSyncStartTime = date.getTime();
                    syncManager.syncState = AuraSyncState.IN_PROGRESS;
                    dataManager.getTracker().downloadAuras(syncManager.syncRunnable);
                } else
                {
                    syncManager.syncState = AuraSyncState.COMPLETE;
                    if (dataManager.isOnWifi())
                    {
                        dataManager.getTracker().preloadAllAugmentations();
                    }
                    AuraSyncManager.scheduleSync(300);
                }
            }
        }
    }

    @Override
    public final void onFailed(DataManagerAction source, ResourceString error)
    {
        syncManager.syncState = AuraSyncState.NOT_SYNCED;
        synchronized (AuraSyncManager.instance)
        {
            // A retry keeps syncInProgress true, which startSyncIfReady needs, and holds syncLock
            // because startSyncIfReady throws otherwise. reduceBatch true cuts the batch to 5.
            // retryCount 0, 1 and 2 retry; at 3 the pass ends.
            if (error.getResId() == R.string.rentatix_out_of_memory_error && syncManager.retryCount < 3)
            {
                syncManager.retryCount++;
                syncManager.syncLock.lock();
                AuraSyncManager.startSyncIfReady(syncManager, true);
                syncManager.syncLock.unlock();
            } else
            {
                syncManager.retryCount = 0;
                syncManager.syncInProgress = false;
            }
        }
        // Reached on every failure, including after starting a retry; scheduleSync replaces any
        // pending post.
        AuraSyncManager.scheduleSync(60);
    }
}
