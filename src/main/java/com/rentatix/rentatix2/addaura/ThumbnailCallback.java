/*
 * Stores a loaded thumbnail bitmap on its search result item; a failed load leaves the item
 * unchanged.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;

import com.rentatix.rentatix.addaura.BlinkxResult;

final class ThumbnailCallback
implements ImageResultListener
{
  final BlinkxResultAdapter adapter;
  final BlinkxResult item;

  ThumbnailCallback(BlinkxResultAdapter adapter, BlinkxResult item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public final void onFailure() {}
  
  @Override
  public final void onLoaded(Bitmap bitmap)
  {
    item.setThumbnail(bitmap);
  }
}
