/*
 * Handles the subscription result that opens each pass: pair.first lists the subscribed link ids
 * and pair.second the world ids to keep. It collects local worlds missing from that list, and
 * auras none of whose links are subscribed. The tracker deletes them with SyncCompleteRunnable as
 * completion, or the runnable runs directly when there is nothing to delete. Failure only ends the
 * pass as NOT_SYNCED.
 */
package com.rentatix.rentatix.application;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SyncResultListener
    implements ActionCallback
{

    final AuraSyncManager syncManager;

    SyncResultListener(AuraSyncManager manager)
    {
        super();
        syncManager = manager;
    }

    @Override
    public final void onFinished(DataManagerAction source, Object result)
    {
        Pair pair = (Pair)result;
        synchronized (AuraSyncManager.instance)
        {
            // A result arriving after the pass ended is dropped.
            if (syncManager.syncInProgress)
            {
                TrackerInterface tracker = DataManager.getInstance().getTracker();
                List linkIds = (List)pair.first;
                List worldIds = (List)pair.second;
                Set<String> staleWorldIds = new HashSet<>();
                Set<String> auraIds = new HashSet<>();
                Set pendingLinkIds = new HashSet<>(linkIds);
                WorldModel[] models = tracker.getWorldModels();
                for (WorldModel model : models)
                {
                    String worldId = model.getWorldId();
                    if (!worldIds.contains(worldId))
                    {
                        staleWorldIds.add(worldId);
                    }
                }

                for (Aura aura : tracker.getAuras())
                {
                    AuraLink[] links = aura.getLinks();
                    // Stays true for an aura with no links, so every such aura is deleted.
                    boolean unlinked = true;
                    for (AuraLink link : links)
                    {
                        String linkId = link.getLinkId();
                        if (linkIds.contains(linkId))
                        {
                            unlinked = false;
                        }
                        // Ids left in pendingLinkIds after the loop are subscribed link ids that
                        // no local aura holds. They become SyncCompleteRunnable's pending set.
                        pendingLinkIds.remove(linkId);
                    }
                    // An aura with links L1 and L2 is kept if either one is subscribed: with
                    // linkIds {L2, L3} it is kept, and pendingLinkIds ends as {L3}.
                    if (unlinked)
                    {
                        auraIds.add(aura.getUuid());
                    }
                }
                // Both flags are cleared first; awaitingRemoteUpdate is set again below only when
                // a deletion actually starts.
                syncManager.awaitingRemoteUpdate = false;
                syncManager.awaitingAuraDownload = false;
                // This hold is released at the end of SyncCompleteRunnable.run, not in this
                // method.
                syncManager.syncLock.lock();
                SyncCompleteRunnable completion = new SyncCompleteRunnable(syncManager, pendingLinkIds);
                if (auraIds.size() > 0 || staleWorldIds.size() > 0)
                {
                    syncManager.awaitingRemoteUpdate = true;
                    tracker.deleteWorldsAndAuras(staleWorldIds, auraIds, completion);
                } else
                {
                    completion.run();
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
            // No scheduleSync on this path; a pending handler post, a location change or a logon
            // can still start the next pass.
            syncManager.syncInProgress = false;
        }
    }
}
