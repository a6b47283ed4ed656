package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.addaura.Overlay;

/**
 * Receives the result of the overlay-create action. Both outcomes clear the pending create, drop
 * uploadAction and make the create button clickable again.
 */
final class CreateOverlayCallback
  implements ActionCallback
{
  final CreateOverlayActivity activity;
  
  CreateOverlayCallback(CreateOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    this.activity.dismissProgressDialog();
    this.activity.uploadAction = null;
    this.activity.showDialog(R.string.rentatix_overlayCreationError);
    this.activity.createButton.setClickable(true);
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    Overlay overlay = (Overlay)result;
    this.activity.dismissProgressDialog();
    this.activity.uploadAction = null;
    Intent intent = new Intent();
    intent.putExtra("Overlay", overlay);
    // The created overlay goes back to the caller under the "Overlay" extra.
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
    this.activity.createButton.setClickable(true);
  }
}
