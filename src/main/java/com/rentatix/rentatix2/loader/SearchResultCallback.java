/*
 * Applies the outcome of a global search to the find screen. Either way it clears currentSearch
 * and turns off the FindActivity searching state, so the controller's context must be a
 * FindActivity. Success refreshes a FindAdapter, replaces the stored results and notifies the
 * list. When results exist, it then starts one like-count fetch for each entry under keys 103 and
 * 102. Failure shows a dialog with the reason's resource id.
 */
package com.rentatix.rentatix2.loader;

import android.widget.BaseAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.FetchChannelCountAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.FindActivity;

import java.util.List;

// action callback for search
final class SearchResultCallback implements ActionCallback {
    final SearchTextAction owner;

    SearchResultCallback(SearchTextAction searchTextAction) {
        owner = searchTextAction;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        final List<Object> searchResults = (List<Object>) result;
        owner.controller.currentSearch = null;
        ((FindActivity) owner.controller.context).setSearching(false);
        if (owner.controller.listView.getAdapter() instanceof FindAdapter) {
            ((FindAdapter) owner.controller.listView.getAdapter()).refresh();
        }
        // Both branches replace and notify in the same way; an empty result only skips the
        // like-count fetches.
        if (searchResults.size() == 0) {
            owner.controller.replaceAll(searchResults);
            ((BaseAdapter) owner.controller.listView.getAdapter()).notifyDataSetChanged();
        } else {
            owner.controller.replaceAll(searchResults);
            ((BaseAdapter) owner.controller.listView.getAdapter()).notifyDataSetChanged();
            final SearchController controller = owner.controller;
            // Example: 2 channels and 3 auras start five FetchChannelCountAction requests. Each
            // callback calls schedule(), and those that land within one 800 ms window share a
            // single list refresh.
            for (final Object item : controller.toArrayFor(103)) {
                final Channel channelWithNumLikes = (Channel) item;
                final ChannelLikesCallback callback = new ChannelLikesCallback(controller, channelWithNumLikes);
                final FetchChannelCountAction likesAction = new FetchChannelCountAction(channelWithNumLikes, callback);
                DataManager.getInstance().execute(likesAction);
            }
            for (final Object item : controller.toArrayFor(102)) {
                final Aura auraWithNumLikes = (Aura) item;
                final AuraLikesCallback callback = new AuraLikesCallback(controller, auraWithNumLikes);
                // An aura's count is fetched through its channel id, while a channel passes the
                // Channel object itself.
                final FetchChannelCountAction likesAction = new FetchChannelCountAction(auraWithNumLikes.getChannelId(), callback);
                DataManager.getInstance().execute(likesAction);
            }
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString reason) {
        owner.controller.currentSearch = null;
        ((FindActivity) owner.controller.context).setSearching(false);
        ((FindActivity) owner.controller.context).showDialog(reason.getResId());
    }
}
