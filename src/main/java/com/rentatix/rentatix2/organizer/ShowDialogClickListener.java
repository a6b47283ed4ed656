/*
 * Shows MeActivity's managed dialog with id 1 on every click, whatever view was clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Listener to show the dialog on click.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final MeActivity activity;

    ShowDialogClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }
}
