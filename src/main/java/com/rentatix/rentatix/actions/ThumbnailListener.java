/*
 * Saves each downloaded thumbnail under the id at the head of visibleIds, which is the id
 * fetchNextThumbnail just requested; ThumbnailRemovedListener then continues.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ThumbnailListener
  implements Callback
{

  ThumbnailListener(FetchChannelThumbnailsAction action)
  {
    this.action = action;
  }

  @Override
  public final void onError(int errorCode)
  {
    action.reportError(errorCode);
  }

  @Override
  public final void onSuccess(Object data)
  {
    byte imageData[] = (byte[])data;
    // visibleIds must not change between the request and the reply, or the bytes would be saved
    // under another id.
    action.dataManager.getRepository().saveAuraData(action.visibleIds.get(0), imageData,
      action.removeListener);    
  }

  final FetchChannelThumbnailsAction action;
}
