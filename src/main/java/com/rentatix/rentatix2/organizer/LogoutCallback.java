/*
 * Handles the end of a logout. On success it closes the progress dialog, empties the aura and
 * channel lists in place, starts a logon sync and switches the screen to settings. On failure it
 * shows the error.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LogonSyncAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

/**
 * After logout the user's lists are emptied and the settings show the login form again; a sync as
 * after login or register logs on a new guest, the session a later register upgrades.
 */
final class LogoutCallback implements ActionCallback<Void> {

    final MeActivity activity;

    LogoutCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(DataManagerAction<Void> action, Void result) {
        // Either outcome clears logoutAction and dismisses dialog 0, the progress dialog
        // LogoutConfirmListener opened.
        activity.logoutAction = null;
        activity.dismissDialog(0);
        // The lists are cleared in place, so the grid adapter, which reads these same maps, shows
        // nothing after the next refresh.
        for (List<?> list : activity.aurasByMode.values()) {
            if (list != null) {
                list.clear();
            }
        }
        for (List<?> list : activity.channelsByMode.values()) {
            list.clear();
        }
        activity.logonSyncAction = new LogonSyncAction(new AurasLoadCallback(activity));
        DataManager.getInstance().execute(activity.logonSyncAction);
        activity.setMode(MeActivity.PROFILE_MODE.SETTINGS, MeActivity.MY_AURAS_MODE.NONE, true);
        activity.updateTabButtons();
        // The title is updated only when the grandparent is the OrganizerTabActivity.
        if (activity.getParent() != null && activity.getParent().getParent() instanceof OrganizerTabActivity) {
            ((OrganizerTabActivity) activity.getParent().getParent()).updateTitle("Me");
        }
    }

    @Override
    public void onFailed(DataManagerAction<Void> action, ResourceString error) {
        activity.logoutAction = null;
        activity.dismissDialog(0);
        // The error's string resource id doubles as the dialog id.
        activity.showDialog(error.getResId());
    }
}
