package com.rentatix.rentatix2.loader;

import android.graphics.Bitmap;

/** The delivering half of a GridLoader request: receives the loaded bitmap on the worker thread. */
public interface ResultSlot {
    void onBitmapLoaded(Bitmap bitmap);
}
