/*
 * Opens the dialog that asks whether to add an aura or a channel. The dialog is built on the first
 * click, with its ok and cancel listeners, button texts and cancel behaviour, and cached in
 * MeActivity.channelPickDialog. Later clicks show the same instance again.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Listener that triggers the display of the aura/channel pick dialog.
 */
final class ChannelPickClickListener implements View.OnClickListener {
    final MeActivity activity;

    ChannelPickClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This stops further taps on the add button; this method never makes it clickable again.
        activity.addButton.setClickable(false);
        if (activity.channelPickDialog == null) {
            ChannelPickOkListener okListener = new ChannelPickOkListener(this);
            ChannelPickCancelListener cancelListener = new ChannelPickCancelListener(this);
            // The dialog is built with the tab context from SimpleTabGroup, not with the activity
            // itself.
            activity.channelPickDialog = new ActionDialog(SimpleTabGroup.getTabContext(activity),
                    R.string.rentatix_aura_channel_pick_text, okListener, cancelListener);
            activity.channelPickDialog.setFirstButtonText(R.string.rentatix_aura);
            activity.channelPickDialog.setSecondButtonText(R.string.rentatix_channel);
            activity.channelPickDialog.setCancelable(true);
            // Both the back key and a touch outside the dialog cancel it, which reaches
            // ChannelPickDismissListener.
            activity.channelPickDialog.setCanceledOnTouchOutside(true);
            activity.channelPickDialog.setOnCancelListener(new ChannelPickDismissListener(this));
        }
        activity.channelPickDialog.show();
    }
}
