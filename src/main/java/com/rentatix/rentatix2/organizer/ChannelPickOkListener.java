/*
 * Runs when the aura option of the add dialog is chosen; it makes the add button clickable again
 * and opens the overlay creation screen from the tab context.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix2.addaura.CreateOverlayActivity;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * "Aura" was picked: the aura creation starts with a new overlay.
 */
final class ChannelPickOkListener implements Runnable {

    final ChannelPickClickListener listener;

    ChannelPickOkListener(ChannelPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Restores taps on the add button before leaving, as the cancel and channel paths also do.
        listener.activity.addButton.setClickable(true);
        listener.activity.startActivity(new Intent(SimpleTabGroup.getTabContext(listener.activity), CreateOverlayActivity.class));
    }
}
