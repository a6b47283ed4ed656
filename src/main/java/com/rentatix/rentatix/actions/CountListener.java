/*
 * Handles the channel that the repository returns for FetchChannelCountAction and chooses the
 * outcome by the action's mode.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

final class CountListener
  implements Callback
{

  CountListener(FetchChannelCountAction action)
  {
    this.action = action;
  }

  @Override
  public final void onSuccess(Object data) {
    if (data != null) {
      switch (this.action.mode) {
      // In modes 0 and 1 the like count is delivered as it is.
      case 0:
      case 1:
        Integer result = Integer.valueOf(((Channel)data).getLikes());
        this.action.deliverResult(result);
        break;
      case 2:
      case 4:
        Channel channel = (Channel)data;
        // A like count of -1 falls back to the cache. For example, 12 likes delivers 12, while -1
        // stores the channel so fetchCached can read its id, then calls fetchCached.
        if (channel.getLikes() != -1) {
          this.action.deliverResult(Integer.valueOf(channel.getLikes()));
        }
        else {
          this.action.channel = channel;
          this.action.fetchCached();
        }
        break;
      default:
        break;
      }
    }
    else {
      // With no channel, modes 0 and 1 deliver -1, while modes 2 and 4 fall back to the cache.
      switch (this.action.mode) {
      case 0:
      case 1:
        this.action.deliverResult(Integer.valueOf(-1));
        break;
      case 2:
      case 4:
        this.action.fetchCached();
        break;
      default:
        break;
      }
    }
  }

  @Override
  public final void onError(int errorCode)
  {
    this.action.reportError(errorCode);
  }

  final FetchChannelCountAction action;
}
