/*
 * Starts deleting a channel. It shows dialog 0, creates a RemoveChannelAction from the channel's
 * id and revision with a DeleteChannelCallback bound to this task, stores the action on the
 * activity and runs it through DataManager.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.RemoveChannelAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Runnable that executes deletion of a channel.
 */
final class DeleteChannelTask implements Runnable {
    final MeActivity activity;
    /**
     * This is the channel's index in its mode list, used for the local removal on success.
     */
    final int position;
    final Channel channel;

    DeleteChannelTask(MeActivity activity, int position, Channel channel) {
        this.activity = activity;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public final void run() {
        activity.showDialog(0);

        DeleteChannelCallback callback = new DeleteChannelCallback(this);

        // The action is given only the channel's id and revision, not the Channel itself.
        activity.removeChannelAction = new RemoveChannelAction(
                channel.getChannelId(), channel.getRevision(), callback);
        DataManager.getInstance().execute(activity.removeChannelAction);
    }
}
