/*
 * Opens the organizer screen for a result with request code 2001. The button is made unclickable
 * first, so repeated taps cannot launch it twice, and dialog 1 is shown before the launch.
 * EnableClickRunnable is what restores clickability.
 */
package com.rentatix.rentatix2;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix2.organizer.OrganizerTabActivity;

final class OpenOrganizerClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;

    OpenOrganizerClickListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.organizerButton.setClickable(false);
        activity.showDialog(1);
        Intent organizerIntent = new Intent(this.activity, OrganizerTabActivity.class);
        activity.startActivityForResult(organizerIntent, 2001);
    }
}
