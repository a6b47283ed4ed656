/*
 * Completes an aura deletion started by DeleteAuraTask. Both outcomes clear removeAuraAction and
 * dismiss dialog 0. On success it also removes the aura from the current mode's list at the task's
 * position and refreshes the grid; on failure it shows the delete-error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Callback to handle deleting an aura.
 */
final class DeleteAuraCallback implements ActionCallback {
    final DeleteAuraTask task;

    DeleteAuraCallback(DeleteAuraTask task) {
        this.task = task;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object data) {
        task.activity.removeAuraAction = null;
        task.activity.dismissDialog(0);
        (task.activity.aurasByMode.get(task.activity.myAurasMode)).remove(task.position);
        // The grid may have no adapter yet, and in that case the refresh is skipped.
        if (task.activity.myAurasGrid.getAdapter() != null) {
            ((OverlaysGridAdapter)task.activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
        task.activity.removeAuraAction = null;
        task.activity.dismissDialog(0);
        task.activity.showDialog(R.string.rentatix_delete_error);
    }
}
