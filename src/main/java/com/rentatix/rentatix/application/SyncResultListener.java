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

/**
 * Handles the subscription ids. pair.first holds the subscribed link ids and pair.second the world
 * model ids to keep.
 */
final class SyncResultListener
    implements ActionCallback
{

    final AuraSyncManager syncManager;

    SyncResultListener(AuraSyncManager auramanager)
    {
        super();
        syncManager = auramanager;
    }

    @Override
    public final void onFinished(DataManagerAction actionbase, Object obj)
    {
        Pair pair = (Pair)obj;
        synchronized (AuraSyncManager.instance)
        {
            if (syncManager.syncInProgress)
            {
                TrackerInterface tracker = DataManager.getInstance().getTracker();
                List list = (List)pair.first;
                List list1 = (List)pair.second;
                Set<String> hashset = new HashSet<>();
                Set<String> auraIds = new HashSet<>();
                Set hashset1 = new HashSet<>(list);
                WorldModel[] models = tracker.getWorldModels();
                // World models whose ids are absent from pair.second are collected for removal.
                for (WorldModel model : models)
                {
                    String s = model.getWorldId();
                    if (!list1.contains(s))
                    {
                        hashset.add(s);
                    }
                }

                // An aura is removed when none of its links is in pair.first. An aura with no
                // links is always removed.
                for (Aura aura : tracker.getAuras())
                {
                    AuraLink[] aauralink = aura.getLinks();
                    boolean flag = true;
                    for (AuraLink link : aauralink)
                    {
                        String s1 = link.getLinkId();
                        if (list.contains(s1))
                        {
                            flag = false;
                        }
                        // Ids left in hashset1 after the loop are subscribed link ids that no
                        // local aura holds. They become SyncCompleteRunnable's pending set.
                        hashset1.remove(s1);
                    }
                    if (flag)
                    {
                        auraIds.add(aura.getUuid());
                    }
                }
                syncManager.awaitingRemoteUpdate = false;
                syncManager.awaitingAuraDownload = false;
                // startSyncIfReady throws unless the calling thread holds syncLock. Taking it here
                // covers the direct completion.run() path.
                syncManager.syncLock.lock();
                SyncCompleteRunnable completion = new SyncCompleteRunnable(syncManager, hashset1);
                if (auraIds.size() > 0 || hashset.size() > 0)
                {
                    Logger logger = AuraSyncManager.log;
                    Object[] args = {auraIds.size(), hashset.size()};
                    // Set before the removal call so that startSyncIfReady cannot fetch auras
                    // until the completion clears it.
                    syncManager.awaitingRemoteUpdate = true;
                    tracker.deleteWorldsAndAuras(hashset, auraIds, completion);
                } else
                {
                    completion.run();
                }
            }
        }
    }

    @Override
    public final void onFailed(DataManagerAction actionbase, ResourceString resourcestring)
    {
        Logger logger = AuraSyncManager.log;
        (new Object[1])[0] = resourcestring;
        syncManager.syncState = AuraSyncState.NOT_SYNCED;
        // Ends the cycle. Nothing is rescheduled here, so the next sync waits for a location
        // change, logon or start.
        synchronized (AuraSyncManager.instance)
        {
            syncManager.syncInProgress = false;
        }
    }
}
