package com.rentatix.rentatix.interfaces;

import java.util.List;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

/**
 * Told when a channel in the local database is added, removed or changed, and when the channel
 * ids ranked under a flag are replaced.
 */
public interface ChannelManagerListener
{
    void onChannelAdded(Channel channel);

    void onChannelRemoved(Channel channel);

    void onChannelChanged(Channel channel);

    void onChannelFlagsUpdated(ChannelFlags flags, List<String> channelIds);
}
