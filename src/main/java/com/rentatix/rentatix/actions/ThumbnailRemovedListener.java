/*
 * After a thumbnail is saved, removes the saved id from visibleIds and starts the next download,
 * so the loop ends once that list is empty.
 */
package com.rentatix.rentatix.actions;

final class ThumbnailRemovedListener implements com.rentatix.rentatix.request.Callback {

  ThumbnailRemovedListener(FetchChannelThumbnailsAction action) {
    this.action = action;
  }

  @Override
  public final void onSuccess(Object data) {
    String channelId = (String)data;
    this.action.visibleIds.remove(channelId);
    this.action.fetchNextThumbnail();
  }

  @Override
  public final void onError(int errorCode) {
    this.action.reportError(errorCode);
  }

  final FetchChannelThumbnailsAction action;
}
