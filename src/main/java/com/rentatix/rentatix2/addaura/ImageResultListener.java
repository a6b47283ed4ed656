/*
 * Callback for an image load: onLoaded receives the decoded bitmap, and onFailure carries no
 * detail.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;

public abstract interface ImageResultListener
{
  public abstract void onFailure();
  
  public abstract void onLoaded(Bitmap bitmap);
}
