/*
 * Wraps one added channel so that a notifier can pass each listener object to dispatch, which
 * hands the channel to onChannelAdded.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Tells each listener that a channel was added.
 */
final class InsertNotification implements NotifierWorker
{
    final ChannelRepository repository;
    final Channel channel;

    InsertNotification(ChannelRepository repository, Channel channel)
    {
        this.repository = repository;
        this.channel = channel;
    }

    /**
     * Each object passed in must be a ChannelManagerListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void dispatch(Object object)
    {
        ((ChannelManagerListener) object).onChannelAdded(channel);
    }
}
