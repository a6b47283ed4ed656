/*
 * Disables the share button on click, then shows dialog 20 or 21. Dialog 21 appears only when the
 * DataManager session is logged out and the aura's creator matches the user name from the given
 * manager. For example, a logged-out user on someone else's aura still gets 20.
 * EnableButtonOnDismissListener re-enables the button.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;

final class SessionCheckClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;
    final SessionManager manager;

    SessionCheckClickListener(CustomTrackingActivity activity, SessionManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public final void onClick(View v) {
        activity.shareButton.setEnabled(false);
        if (DataManager.getInstance().getSessionManager().isLoggedIn() || !activity.aura.getCreatorUsername().equals(manager.getUserName())) {
            activity.showDialog(20);
        } else {
            activity.showDialog(21);
        }
    }
}
