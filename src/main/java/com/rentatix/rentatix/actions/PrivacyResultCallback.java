/*
 * Ends the privacy move once the channel fetch returns: any fetch result yields true, and a fetch
 * error becomes the action's error.
 */
package com.rentatix.rentatix.actions;

final class PrivacyResultCallback implements ActionCallback
{
   final PrivacyCheckCallback parent;

   PrivacyResultCallback(PrivacyCheckCallback parent)
   {
      this.parent = parent;
   }

   @Override
   public final void onFinished(DataManagerAction source, Object result)
   {
      this.parent.action.deliverResult(Boolean.valueOf(true));
   }

   @Override
   public final void onFailed(DataManagerAction source, ResourceString error)
   {
      this.parent.action.deliverError(error);
   }
}
