/*
 * Rebuilds a CroppedPhotoUpload from a Parcel by reading an int crop id and then a Bitmap;
 * whatever writes the parcel must put them in that same order.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class CroppedPhotoUploadCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel source) {
        int cropId = source.readInt();
        Bitmap b = source.readParcelable(Bitmap.class.getClassLoader());
        return new CroppedPhotoUpload(b, cropId);
     }

    @Override
    public final Object[] newArray(int size) {
        return new CroppedPhotoUpload[size];
    }
    
}
