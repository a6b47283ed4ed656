package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.FetchAuraStatsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.AurasActivity;

final class ChannelLoadListener implements ChangeListener<Channel> {

    final ChannelList owner;

    ChannelLoadListener(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        LoadResultHandler handler = new LoadResultHandler(this);
        // The same 401 is passed to onLoadingFinished by LoadResultHandler, on both success and
        // failure.
        if (owner.context instanceof AurasActivity) {
            ((AurasActivity)owner.context).onLoadingStarted(401);
        }
        // Stored so that cancelLoad can cancel the running fetch. The popular section is always
        // asked for: ChannelList keeps a popular view (key 7).
        owner.loadTask = new FetchAuraStatsAction(true, handler);
        DataManager.getInstance().execute(owner.loadTask);
    }

}
