package com.rentatix.rentatix2.addaura;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

/**
 * Builds one radio button for each channel returned and keys each button's channel by its view id.
 */
final class ChannelListCallback
implements ActionCallback
{
  final AddNameAndSelectChannelActivity activity;

  ChannelListCallback(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    try
    {
      AddNameAndSelectChannelActivity.hideProgressDialog(activity);
      // The channel views are refreshed on failure as well.
      AddNameAndSelectChannelActivity.updateChannelViews(activity);
      if (error.getResId() == R.string.rentatix_out_of_memory_error)
      {
        // out of memory shows no dialog
      }
      else
      {
        activity.showDialog(R.string.rentatix_networkError);
      }
    }
    catch (WindowManager.BadTokenException e)
    {
      // the window is gone, so no dialog can be shown
    }
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    List channels = (List)result;
    activity.channelsById = new SparseArray();
    int existingCount = activity.channelContainer.getChildCount();
    // A null or empty list adds no buttons.
    if ((channels != null) && (channels.size() != 0))
    {
      for (int j = 0; j < channels.size(); j++)
      {
        // view ids of the channel buttons start at 1000
        int viewId = j + 1000;
        // The third channel (j = 2) gets id 1002, both as its view id and as its key in
        // channelsById.
        activity.channelsById.put(viewId, channels.get(j));
        RadioButton button = (RadioButton)LayoutInflater.from(activity).inflate(R.layout.rentatix_channel_radio_button, activity.channelContainer, false);
        button.setId(viewId);
        button.setText(((Channel)channels.get(j)).getName());
        // Only channels whose privacy matches the public or private choice are VISIBLE. The
        // others are GONE but stay in the container.
        button.setVisibility((activity.isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE) == ((Channel)channels.get(j)).getPrivacy() ? View.VISIBLE : View.GONE);
        button.setOnCheckedChangeListener(new ChannelCheckedListener(this, viewId));
        // Inserted after the children already present (at index existingCount + j), so those keep
        // their order.
        activity.channelContainer.addView(button, existingCount + j);
      }
    }
    AddNameAndSelectChannelActivity.hideProgressDialog(activity);
    AddNameAndSelectChannelActivity.updateChannelViews(activity);
  }
}
