/*
 * Handles the save button. It shows progress dialog 100 and copies the entered name and the chosen
 * channel or privacy into the activity's aura builder. It then validates the builder and starts an
 * AddAuraAction whose result goes to the activity's saveCallback.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddAuraAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class SaveClickListener
implements View.OnClickListener
{
  final AddNameAndSelectChannelActivity activity;

  SaveClickListener(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.showDialog(100);
    EditText nameEdit = (EditText)activity.findViewById(R.id.rentatix_enter_name);
    activity.auraBuilder.setName(nameEdit.getText().toString());
    // channelsById is keyed by button view id, so a selectedChannelId of 1002 picks the third
    // channel of the loaded list. An id with no entry falls back to privacy, as in the unselected
    // case.
    if (activity.channelSelected)
    {
      Channel channel = (Channel)activity.channelsById.get(activity.selectedChannelId);
      if (channel != null) {
        activity.auraBuilder.setChannelId(channel.getChannelId());
      } else {
        activity.auraBuilder.setPrivacy(activity.isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE);
      }
    }
    else
    {
      activity.auraBuilder.setPrivacy(activity.isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE);
    }
    try
    {
      // A validation failure closes the progress dialog and shows the dialog whose id the
      // exception carries, without starting any action.
      activity.auraBuilder.validate();
    }
    catch (RentatixNumberedException e)
    {
      AddNameAndSelectChannelActivity.hideProgressDialog(activity);
      activity.showDialog(e.getMessageId());
      return;
    }
    // All builder values are read after validation, so the action receives exactly the validated
    // data.
    activity.addAuraAction = new AddAuraAction(activity.auraBuilder.getOverlay(), activity.auraBuilder.getName(), activity.auraBuilder.getTriggerId(), activity.auraBuilder.getChannelId(), activity.auraBuilder.getPrivacy(), activity.auraBuilder.getOverlayPosition(), activity.saveCallback);
    DataManager.getInstance().execute(activity.addAuraAction);
  }
}
