/*
 * Completes a channel deletion started by DeleteChannelTask. Either outcome clears
 * removeChannelAction and dismisses dialog 0. On success it drops the channel at the task's
 * position from the list for the activity's myAurasMode and refreshes the grid; on failure it
 * shows the delete-error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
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
    public final void onFinished(DataManagerAction action, Object data) {
        task.activity.removeChannelAction = null;
        task.activity.dismissDialog(0);
        (task.activity.channelsByMode.get(task.activity.myAurasMode)).remove(task.position);
        // The refresh is skipped while the grid has no adapter.
        if (task.activity.myAurasGrid.getAdapter() != null) {
            ((OverlaysGridAdapter)task.activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
        task.activity.removeChannelAction = null;
        task.activity.dismissDialog(0);
        task.activity.showDialog(R.string.rentatix_delete_error);
    }
}
