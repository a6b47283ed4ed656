/*
 * Finishes a ScreenshotUploadAction with the url of the uploaded screenshot, or reports the
 * request's error code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ScreenshotUploadCallback implements Callback
{
   final ScreenshotUploadAction action;

   ScreenshotUploadCallback(ScreenshotUploadAction action)
   {
      this.action = action;
   }

   @Override
   public final void onSuccess(Object object)
   {
      ScreenshotResponse response = (ScreenshotResponse) object;
      this.action.deliverResult(response.url);
   }

   @Override
   public final void onError(int code)
   {
      this.action.reportError(code);
   }
}
