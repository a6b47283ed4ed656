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
      }
      else
      {
        activity.showDialog(R.string.rentatix_networkError);
      }
    }
    catch (WindowManager.BadTokenException localBadTokenException)
    {
      // the window is gone, so no dialog can be shown
    }
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    List localList = (List)result;
    activity.channelsById = new SparseArray();
    int i = activity.channelContainer.getChildCount();
    // A null or empty list adds no buttons.
    if ((localList != null) && (localList.size() != 0))
    {
      for (int j = 0; j < localList.size(); j++)
      {
        // view ids of the channel buttons start at 1000
        int k = j + 1000;
        // The third channel (j = 2) gets id 1002, both as its view id and as its key in
        // channelsById.
        activity.channelsById.put(k, localList.get(j));
        RadioButton localRadioButton = (RadioButton)LayoutInflater.from(activity).inflate(R.layout.rentatix_channel_radio_button, activity.channelContainer, false);
        localRadioButton.setId(k);
        localRadioButton.setText(((Channel)localList.get(j)).getName());
        // Only channels whose privacy matches the public or private choice are VISIBLE. The
        // others are GONE but stay in the container.
        localRadioButton.setVisibility((activity.isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE) == ((Channel)localList.get(j)).getPrivacy() ? View.VISIBLE : View.GONE);
        localRadioButton.setOnCheckedChangeListener(new ChannelCheckedListener(this, k));
        // Inserted after the children already present (at index i + j), so those keep their order.
        activity.channelContainer.addView(localRadioButton, i + j);
      }
    }
    AddNameAndSelectChannelActivity.hideProgressDialog(activity);
    AddNameAndSelectChannelActivity.updateChannelViews(activity);
  }
}
