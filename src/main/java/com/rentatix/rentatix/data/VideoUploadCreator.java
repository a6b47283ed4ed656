/*
 * Rebuilds a VideoUpload from a Parcel in the order VideoUpload.writeToParcel writes it: two
 * presence flags, the optional thumbnail, the optional four crop ints, the aspect ratio, then the
 * path.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

final class VideoUploadCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel source) {
        // The array length must match the two flags written, or readBooleanArray throws.
        boolean[] extras = new boolean[2];
        source.readBooleanArray(extras);
        
        // A missing thumbnail stays null, so getThumbnail builds one when it is first asked for.
        Bitmap thumbnail = extras[0] ? source.<Bitmap>readParcelable(Bitmap.class.getClassLoader()) : null;
        
        Rect cropRect = null;
        if (extras[1]) {
            // the crop rectangle is written as four ints
            int[] rectValues = new int[4];
            source.readIntArray(rectValues);
            cropRect = new Rect(rectValues[0], rectValues[1], rectValues[2], rectValues[3]);
        }
        
        double aspectRatio = source.readDouble();
        String path = source.readString();
        return new VideoUpload(path, thumbnail, cropRect, aspectRatio);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoUpload[size];
    }
    
}
