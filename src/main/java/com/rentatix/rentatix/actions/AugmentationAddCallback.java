/*
 * Completes an AugmentationAddAction by attaching local image data to the server's Overlay before
 * delivering it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.request.Callback;

final class AugmentationAddCallback implements Callback
{
   final AugmentationAddAction action;

   AugmentationAddCallback(AugmentationAddAction action)
   {
      this.action = action;
   }

   @Override
   public final void onSuccess(Object object)
   {
      Overlay response = (Overlay) object;
      // Downloaded bytes take priority over the bitmap; if neither is set, the Overlay is
      // delivered unchanged.
      if (this.action.imageBytes != null)
      {
         response.setImageData(this.action.imageBytes);
      }
      else if (this.action.image != null)
      {
         response.setImage(this.action.image.getBitmap());
      }

      this.action.deliverResult(response);
   }

   @Override
   public final void onError(int code)
   {
      this.action.reportError(code);
   }
}
