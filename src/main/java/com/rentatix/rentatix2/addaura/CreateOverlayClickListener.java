/*
 * Runs when the create button on a CreateOverlayActivity is pressed. It reads the entered overlay
 * name and starts either an augmentation add or an augmentation upload through the DataManager.
 * Before any work it makes the button unclickable and shows dialog 0, and the error path dismisses
 * that dialog again.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AugmentationAddAction;
import com.rentatix.rentatix.actions.AugmentationUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;

final class CreateOverlayClickListener
implements View.OnClickListener
{
  final CreateOverlayActivity activity;

  CreateOverlayClickListener(CreateOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.hideKeyboard();
    // This keeps a second tap from starting a second action while this one runs; nothing in this
    // method makes the button clickable again.
    activity.createButton.setClickable(false);
    activity.showDialog(0);
    EditText nameEdit = (EditText)activity.findViewById(R.id.rentatix_overlayName);
    activity.overlayName = nameEdit.getText().toString();
    if (activity.isAugmentationAdd)
    {
      String name;
      // A blank name field falls back to defaultName.
      if ((activity.overlayName != null) && (!"".equals(activity.overlayName))) {
        name = activity.overlayName;
      } else {
        name = activity.defaultName;
      }
      // The image source is chosen in this order: raw bytes first, then an existing ImageUpload,
      // and otherwise the thumbnail URL.
      if (activity.imageBytes != null) {
        activity.addAction = new AugmentationAddAction(activity.videoUrl, name, new ImageUpload(activity.imageBytes), activity.callback);
      } else if (activity.imageUpload != null) {
        activity.addAction = new AugmentationAddAction(activity.videoUrl, name, activity.imageUpload, activity.callback);
      } else {
        // The thumbnail had not loaded yet: the action downloads it first.
        activity.addAction = new AugmentationAddAction(activity.videoUrl, name, activity.thumbnailUrl, activity.callback);
      }
      DataManager.getInstance().execute(activity.addAction);
    }
    else if (activity.upload == null)
    {
      // In upload mode with nothing to upload, the progress dialog is closed and the error dialog
      // is shown instead.
      activity.dismissDialog(0);
      activity.showDialog(R.string.rentatix_error_dialog);
    }
    else
    {
      // The upload uses overlayName exactly as typed, so it may be empty, unlike the add path.
      activity.uploadAction = new AugmentationUploadAction(activity.overlayName, activity.upload, activity.uploadCallback);
      DataManager.getInstance().execute(activity.uploadAction);
    }
  }
}
