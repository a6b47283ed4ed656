/*
 * Completes ShareLinkAction with the link from the reply, and passes request errors through
 * unchanged.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

final class ShareLinkListener
  implements Callback
{
  ShareLinkListener(ShareLinkAction action)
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
    ShareLinkResponse response = (ShareLinkResponse)data;
    // A null reply, or one without "shareLink", is reported as the generic action error instead of
    // delivering null.
    if( response != null && response.shareLink != null )
    {
      action.deliverResult(response.shareLink);
    }
    else
    {
      action.reportError(R.string.rentatix_actionError);
    }
  }

  final ShareLinkAction action;
}
