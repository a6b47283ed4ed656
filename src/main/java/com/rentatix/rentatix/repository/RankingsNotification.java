/*
 * Carries a flag and a list of channel ids so that dispatch can hand both, as given, to each
 * listener's onChannelFlagsUpdated.
 */
package com.rentatix.rentatix.repository;

import java.util.List;

import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Tells each listener which channel ids are now ranked under a flag.
 */
final class RankingsNotification implements NotifierWorker
{
    final ChannelRepository repository;
    final ChannelFlags flags;
    final List<String> channelIds;

    RankingsNotification(ChannelRepository repository, ChannelFlags flags, List<String> channelIds)
    {
        this.repository = repository;
        this.flags = flags;
        this.channelIds = channelIds;
    }

    /**
     * The list reference from the constructor is passed on directly, so every listener receives
     * the same list object.
     */
    @Override
    public void dispatch(Object object)
    {
        ((ChannelManagerListener) object).onChannelFlagsUpdated(flags, channelIds);
    }
}
