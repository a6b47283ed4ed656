/*
 * Handles the outcome of the add-aura action started from the name and channel screen. Both
 * outcomes hide the progress dialog and clear addAuraAction. A success returns RESULT_OK and
 * closes the screen. A failure shows the network error dialog unless the error is out of memory.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class SaveChannelCallback
implements ActionCallback
{
  final AddNameAndSelectChannelActivity activity;

  SaveChannelCallback(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    try
    {
      AddNameAndSelectChannelActivity.hideProgressDialog(activity);
      // Clearing addAuraAction marks that no save is outstanding.
      activity.addAuraAction = null;
      if (error.getResId() == R.string.rentatix_out_of_memory_error)
      {
        // out of memory shows no dialog
      }
      else
      {
        activity.showDialog(R.string.rentatix_networkError);
      }
    }
    catch (WindowManager.BadTokenException e)
    {
      // the window is gone, so no dialog can be shown
    }
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    AddNameAndSelectChannelActivity.hideProgressDialog(activity);
    activity.addAuraAction = null;
    // Tells the caller that the aura was saved.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
