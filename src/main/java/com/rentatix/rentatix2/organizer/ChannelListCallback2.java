/*
 * Handles the reply of the channel fetch for MoveAuraActivity. It clears the activity's pending
 * fetcher, rebuilds the id-to-channel map and the radio buttons from the list, and then has the
 * activity refresh the list for its current public mode. A failed fetch only clears the fetcher
 * and shows a network error.
 */
package com.rentatix.rentatix2.organizer;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

/**
 * Adds one radio button per channel of the user; channel i is kept under key and view id 1000 + i.
 */
final class ChannelListCallback2 implements ActionCallback<List<Channel>> {

  final MoveAuraActivity activity;

  ChannelListCallback2(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinished(DataManagerAction<List<Channel>> action, List<Channel> channels) {
    MoveAuraActivity.clearChannelFetcher(activity);
    activity.channelsById = new SparseArray<Channel>();
    // The map and the buttons are both rebuilt from scratch, so a repeated fetch leaves no stale
    // channels or duplicate ids; for example, the third channel gets 1002 in both.
    activity.channelRadioGroup.removeAllViews();
    if (channels != null) {
      for (int i = 0; i < channels.size(); i++) {
        activity.channelsById.put(1000 + i, channels.get(i));
        final RadioButton button = (RadioButton) LayoutInflater.from(activity)
            .inflate(R.layout.rentatix_channel_radio_button, activity.channelRadioGroup, false);
        button.setId(1000 + i);
        button.setText(channels.get(i).getName());
        activity.channelRadioGroup.addView(button);
      }
    }
    // Runs even for a null list, which leaves the group empty.
    activity.updateChannelList(activity.publicMode);
  }

  @Override
  public void onFailed(DataManagerAction<List<Channel>> action, ResourceString error) {
    MoveAuraActivity.clearChannelFetcher(activity);
    activity.showDialog(R.string.rentatix_networkError);
  }
}
