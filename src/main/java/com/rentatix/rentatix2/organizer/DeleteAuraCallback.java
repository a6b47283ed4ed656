package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionBase;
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
    public final void onFinished(ActionBase action, Object data) {
        task.activity.deleteAuraAction = null;
        // Removes by the index captured when the task was built, from the list of whatever mode is
        // current when the deletion finishes.
        task.activity.dismissDialog(0);
        (task.activity.aurasByMode.get(task.activity.currentMode)).remove(task.position);
        // Without an adapter there is nothing to refresh.
        if (task.activity.aurasGridView.getAdapter() != null) {
            ((OverlaysGridAdapter)task.activity.aurasGridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailed(ActionBase action, ResourceString error) {
        // On failure the local list is left as it is.
        task.activity.deleteAuraAction = null;
        task.activity.dismissDialog(0);
        task.activity.showDialog(R.string.rentatix_delete_error);
    }
}
