/*
 * Opens the channel info screen for a channel when the attached view is clicked. The Bundle
 * carries the channel id, plus the item count when the view's context is a CountSource. The tab
 * starts in the tab group of that context, so the context must be an Activity.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.CountSource;

final class ChannelClickListener implements View.OnClickListener {

  final FindResultView resultView;
  
  final Channel channel;
  
  ChannelClickListener(FindResultView resultView, Channel channel) {
    this.resultView = resultView;
    this.channel = channel;
  }
  
  @Override
  public final void onClick(View v) {
    Bundle b = new Bundle();
    b.putString("channelUID", channel.getChannelId());
    if(resultView.getContext() instanceof CountSource) {
      b.putInt("TabFrom", ((CountSource) resultView.getContext()).getItemCount());
    }
    SimpleTabGroup.getTabGroup((Activity) resultView.getContext()).startTab(ChannelInfoActivity.class, b);
  }

}
