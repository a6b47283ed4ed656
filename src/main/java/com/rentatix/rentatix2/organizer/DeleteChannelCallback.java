package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionBase;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Callback to handle deleting a channel.
 */
final class DeleteChannelCallback implements ActionCallback {
    final DeleteChannelTask task;

    DeleteChannelCallback(DeleteChannelTask task) {
        this.task = task;
    }

    @Override
    public final void onFinished(ActionBase action, Object data) {
        task.activity.deleteChannelAction = null;
        // Removes by the captured index from the channel list of the mode current at completion.
        task.activity.dismissDialog(0);
        (task.activity.channelsByMode.get(task.activity.currentMode)).remove(task.position);
        // Refreshes the aura grid's adapter, the same one refreshed after an aura deletion.
        if (task.activity.aurasGridView.getAdapter() != null) {
            ((OverlaysGridAdapter)task.activity.aurasGridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailed(ActionBase action, ResourceString error) {
        // On failure the channel list is left unchanged.
        task.activity.deleteChannelAction = null;
        task.activity.dismissDialog(0);
        task.activity.showDialog(R.string.rentatix_delete_error);
    }
}
