/*
 * Runnable that BitmapLoadRequest posts to the UI thread to put a loaded bitmap, possibly null,
 * into the request's cell.
 */
package com.rentatix.rentatix2.views;

import android.graphics.Bitmap;

final class BitmapApplier implements Runnable
{
    final Bitmap bitmap;
    final BitmapLoadRequest loader;
    
    BitmapApplier(BitmapLoadRequest loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        this.loader.view.setImageBitmap(this.bitmap);
    }
}
