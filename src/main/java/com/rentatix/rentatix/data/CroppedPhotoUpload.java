/*
 * Builds an upload bitmap either from a raw tracker frame, cropped and rotated, or from a ready
 * bitmap, and keeps the rotation angle with it. The parcel holds the orientation first, then the
 * bitmap, so the creator must read them in that order.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.application.DataManager;

/**
 * The trigger picture: the crop rectangle of a camera frame (pixels from the tracker, in the
 * tracker's camera size), turned upright by the device orientation (0, 90, 180 or 270).
 */
public class CroppedPhotoUpload extends ImageUpload {

    public static final Parcelable.Creator CREATOR = new CroppedPhotoUploadCreator();

    private final int orientation;

    public CroppedPhotoUpload(int[] frameRGB, int orientation, Rect crop) {
        super(cropAndRotate(frameRGB, orientation, crop));
        this.orientation = orientation;
    }

    public CroppedPhotoUpload(Bitmap bitmap, int orientation) {
        super(bitmap);
        this.orientation = orientation;
    }

    private static Bitmap cropAndRotate(int[] frameRGB, int orientation, Rect crop) {
        int width = DataManager.getInstance().getTracker().getCamWidth();
        // The frame height comes from its pixel count: a 640-wide camera and 307200 pixels give
        // 480 rows; any remainder is ignored.
        int height = frameRGB.length / width;
        int[] pixels = new int[frameRGB.length];
        for (int i = 0; i < pixels.length; i++) {
            // Forces an opaque alpha byte so the bitmap is never transparent, whatever the top
            // byte of the tracker pixel holds.
            pixels[i] = 0xFF000000 | frameRGB[i];
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Rect area = new Rect(crop);
        // intersect clips the crop to the frame; a crop wholly outside the frame falls back to the
        // full frame.
        if (!area.intersect(0, 0, width, height)) {
            area.set(0, 0, width, height);
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(orientation);
        return Bitmap.createBitmap(frame, area.left, area.top, area.width(), area.height(), rotation, true);
    }

    public final int getOrientation() {
        return orientation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation);
        dest.writeParcelable(bitmap, flags);
    }
}
