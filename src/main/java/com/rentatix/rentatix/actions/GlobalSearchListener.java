/*
 * First stage of a global search. It resolves each item of the returned page into an aura or a
 * channel and stores them in the search's aura list. Channels among the results give their names
 * directly. The channel ids that auras point to are queued as pending, and the search's
 * fetchNextChannelName continues from there, with GlobalSearchNameListener handling each fetched
 * name.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class GlobalSearchListener implements Callback {
    final ActionGlobalSearch search;

    GlobalSearchListener(ActionGlobalSearch actionGlobalSearch) {
        this.search = actionGlobalSearch;
    }

    @Override
    public final void onError(int code) {
        this.search.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        GlobalSearchPage globalSearchPage = (GlobalSearchPage) result;
        // The list is replaced on every success, so results left from an earlier response are
        // dropped.
        this.search.auras = new ArrayList();
        // A null page delivers the empty list at once and skips name collection, leaving
        // channelNames and pendingChannelIds as they were.
        if (globalSearchPage == null) {
            this.search.deliverResult(this.search.auras);
            return;
        }
        try {
            // One unknown type aborts the whole page: the error is reported and nothing is
            // delivered, although items resolved before it stay in the list.
            for (GlobalSearchItem globalSearchItem : globalSearchPage.results) {
                this.search.auras.add(globalSearchItem.resolve());
            }
            this.search.channelNames = new HashMap();
            // A set, so several auras in one channel queue that channel's id only once.
            this.search.pendingChannelIds = new HashSet();
            // Channel names are known for channels; auras only carry the id of their channel.
            for (Object item : this.search.auras) {
                if (item instanceof Aura) {
                    this.search.pendingChannelIds.add(((Aura) item).getChannelId());
                } else if (item instanceof Channel) {
                    this.search.channelNames.put(((Channel) item).getId(), ((Channel) item).getName());
                }
            }
            this.search.fetchNextChannelName();
        } catch (RentatixNumberedException e) {
            this.search.reportError(e.getMessageId());
        }
    }
}
