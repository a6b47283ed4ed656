/*
 * Handles the channel fetch started by ChannelLoadListener. On success it refreshes the owning
 * ChannelList and clears the grid selection; on failure it only ends the loading state.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.repository.ChannelData;
import com.rentatix.rentatix2.organizer.AurasActivity;

import java.util.List;

final class LoadResultHandler implements ActionCallback {

    final ChannelLoadListener owner;

    LoadResultHandler(ChannelLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(DataManagerAction source, Object result) {
        ChannelData data = (ChannelData) result;

        // Cleared first so cancelLoad no longer targets a finished fetch.
        owner.owner.loadTask = null;

        List<Channel> channels = data.getChannels();
        // The name lists and minPopularity are set before replaceAll because rebuilding the sorted
        // and filtered views reads them, and shuffleFeatured needs both lists set.
        owner.owner.primaryNames = data.getRecommendedIds();
        owner.owner.setSecondaryNames(data.getPopularIds());
        owner.owner.shuffleFeatured();
        owner.owner.computeMinPopularity(channels);

        // reset the list contents
        owner.owner.replaceAll(channels);

        if (owner.owner.context instanceof AurasActivity) {
            ((AurasActivity)owner.owner.context).onLoadingFinished(401);
        }
        // clear incidental selection
        owner.owner.gridView.clearSelection();
    }

    @Override
    public final void onFailed(DataManagerAction source, ResourceString error) {
        // The stored channels and views are left as they were.
        owner.owner.loadTask = null;
        if (owner.owner.context instanceof AurasActivity) {
            ((AurasActivity)owner.owner.context).onLoadingFinished(401);
        }
    }

}
