package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.ActionBase;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.Channel;

final class OverlaySourceCallback
  implements ActionCallback
{
  final OverlaysActivity activity;
  
  OverlaySourceCallback(OverlaysActivity paramOverlaysActivity)
  {
    this.activity = paramOverlaysActivity;
  }
  
  @Override
  public final void onFailed(ActionBase paramActionBase, ResourceString paramResourceString)
  {
    // On failure the source state is reset, and the error and the empty view are shown.
    OverlaysActivity.resetSourceState(this.activity);
    this.activity.hideLoading();
    this.activity.showDialog(paramResourceString.getResId());
    this.activity.showNoOverlays();
  }
  
  @Override
  public final void onFinished(ActionBase paramActionBase, Object paramObject)
  {
    Channel localChannel = (Channel)paramObject;
    OverlaysActivity.resetSourceState(this.activity);
    // The channel is set before loading starts. Offset 0 requests the first page.
    OverlaysActivity.setActiveChannel(this.activity, localChannel);
    this.activity.loadOverlays(0);
  }
}
