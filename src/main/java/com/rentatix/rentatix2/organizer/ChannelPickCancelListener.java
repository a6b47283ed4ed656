/*
 * Runs when the channel option of the add dialog is chosen; it makes the add button clickable
 * again and opens the new-channel screen.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * "Channel" was picked: the new-channel screen opens.
 */
final class ChannelPickCancelListener implements Runnable {

    final ChannelPickClickListener listener;

    ChannelPickCancelListener(ChannelPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Restores taps on the add button before leaving, as the cancel and aura paths also do.
        listener.activity.addButton.setClickable(true);
        listener.activity.startActivity(new Intent(SimpleTabGroup.getTabContext(listener.activity), CreateChannelActivity.class));
    }
}
