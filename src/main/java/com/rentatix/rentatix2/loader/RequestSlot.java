package com.rentatix.rentatix2.loader;

import android.graphics.Bitmap;

/** The loading half of a GridLoader request: runs on a worker thread. */
public interface RequestSlot {
    Bitmap loadBitmap();
}
