package com.rentatix.rentatix2.organizer;

import android.content.DialogInterface;

/**
 * The pick dialog was cancelled: the add button takes taps again.
 */
final class ChannelPickDismissListener implements DialogInterface.OnCancelListener {

    final ChannelPickClickListener listener;

    ChannelPickDismissListener(ChannelPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.activity.addButton.setClickable(true);
    }
}
