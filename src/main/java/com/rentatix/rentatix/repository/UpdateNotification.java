/*
 * Carries one changed channel; dispatch casts each object it is handed to ChannelManagerListener
 * and passes it that channel through onChannelChanged, so an object of any other type makes the
 * cast throw.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Tells each listener that a channel changed.
 */
final class UpdateNotification implements NotifierWorker
{
    final ChannelRepository repository;
    final Channel channel;

    UpdateNotification(ChannelRepository repository, Channel channel)
    {
        this.repository = repository;
        this.channel = channel;
    }

    @Override
    public void dispatch(Object object)
    {
        ((ChannelManagerListener) object).onChannelChanged(channel);
    }
}
