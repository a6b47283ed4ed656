/*
 * Opens the channel info screen for the channel of an aura when the attached view is clicked. It
 * puts the aura's channel id into a Bundle, adds the item count when the view's context is a
 * CountSource, and starts the tab in the tab group of that context, which must be an Activity.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.CountSource;

final class AuraChannelClickListener implements View.OnClickListener {

  final FindResultView resultView;
  
  final Aura aura;
  
  AuraChannelClickListener(FindResultView resultView, Aura aura) {
    this.resultView = resultView;
    this.aura = aura;
  }
  
  @Override
  public final void onClick(View v) {
    Bundle b = new Bundle();
    b.putString("channelUID", aura.getChannelId());
    if(resultView.getContext() instanceof CountSource) {
      b.putInt("TabFrom", ((CountSource) resultView.getContext()).getItemCount());
    }
    SimpleTabGroup.getTabGroup((Activity) resultView.getContext()).startTab(ChannelInfoActivity.class, b);
  }

}
