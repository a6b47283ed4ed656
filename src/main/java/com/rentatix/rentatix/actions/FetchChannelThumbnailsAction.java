/*
 * Downloads and saves thumbnails for at most the first five of the given channel ids, one at a
 * time, then delivers ids. Each round requests visibleIds.get(0). ThumbnailListener saves the
 * bytes, and ThumbnailRemovedListener drops that id and calls fetchNextThumbnail again.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.BitmapRequest;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

public final class FetchChannelThumbnailsAction extends DataManagerAction<List<String>>
{
  public FetchChannelThumbnailsAction(List<String> ids, ActionCallback<List<String>> callback)
  {
    super(callback);
    this.ids = ids;
    limit = 5;
  }

  @Override
  protected final void execute()
  {
    int limitToUse = Math.min(limit, ids.size());
    // subList returns a view backed by ids, so removing an id from visibleIds also removes it from
    // ids. For example, 8 ids give 5 visible, while an empty list gives none and delivers at once.
    visibleIds = ids.subList(0, limitToUse);
    fetchNextThumbnail();
  }

  final void fetchNextThumbnail()
  {
    if (visibleIds == null || visibleIds.isEmpty())
    {
      deliverResult(ids);
    }
    else
    {
      BitmapRequest request =
        new BitmapRequest(ServerType.PHONE, "/channels/getThumbnail");
      request.addParam("id", visibleIds.get(0));
      request.setCallback(thumbnailListener);
      request.setRetryCount(4);
      dataManager.getSessionManager().sendRequest(actionId, request);    
    }
  }

  final Callback thumbnailListener = new ThumbnailListener(this);
  final Callback removeListener = new ThumbnailRemovedListener(this);
  private final List<String> ids;
  List<String> visibleIds;
  private final int limit;
}
