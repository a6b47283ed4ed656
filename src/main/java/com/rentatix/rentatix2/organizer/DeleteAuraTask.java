/*
 * Starts deleting one aura. It shows dialog 0, builds a RemoveAuraAction with a DeleteAuraCallback
 * bound to this task, and hands the action to DataManager.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.RemoveAuraAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Runnable that deletes an aura.
 */
final class DeleteAuraTask implements Runnable {
    final MeActivity activity;

    final Aura aura;

    /**
     * This is the aura's index in the current mode's list; the callback uses it to remove the aura
     * locally.
     */
    final int position;

    DeleteAuraTask(MeActivity activity, int position, Aura aura) {
        this.activity = activity;
        this.position = position;
        this.aura = aura;
    }

    @Override
    public final void run() {
        activity.showDialog(0);

        DeleteAuraCallback callback = new DeleteAuraCallback(this);

        // The action is kept on the activity while it runs, and DeleteAuraCallback sets the field
        // back to null.
        activity.removeAuraAction = new RemoveAuraAction(aura, callback);
        DataManager.getInstance().execute(activity.removeAuraAction);
    }
}
