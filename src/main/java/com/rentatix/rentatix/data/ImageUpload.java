/*
 * Holds an image as a Bitmap and sends it as JPEG, re-encoded at quality 90 on each getData call.
 * It can be built from a bitmap, from encoded bytes, from a parcel, or from a gallery pick. The
 * pick constructor first reads the media store row, so that decode reads from the file path when
 * one is known and from the content resolver stream otherwise. It then decodes twice: once for the
 * size only, and once with a sample size.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image to be uploaded, held in memory and sent as JPEG.
 */
public class ImageUpload extends Upload {

    public static final Parcelable.Creator<ImageUpload> CREATOR = new Parcelable.Creator<ImageUpload>() {
        @Override
        public ImageUpload createFromParcel(Parcel source) {
            // Only the bitmap travels through the parcel (see writeToParcel), so a recreated
            // upload has no path.
            return new ImageUpload((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public ImageUpload[] newArray(int size) {
            return new ImageUpload[size];
        }
    };

    protected Bitmap bitmap;

    public ImageUpload(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageUpload(byte[] data) {
        this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The image picked in the gallery (the intent of the pick result), scaled down by powers of two
     * until neither side is over maxSide.
     */
    public ImageUpload(ContextWrapper contextWrapper, Intent intent, int maxSide) {
        Cursor metaCursor = queryMetadata(contextWrapper, intent);
        // The metadata must be read before decoding, because decode prefers the path that
        // readMetadata sets.
        readMetadata(metaCursor);
        if (metaCursor != null) {
            metaCursor.close();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are kept; only outWidth and outHeight are filled
        // in.
        decode(contextWrapper, intent, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For example, a 4000x3000 image with maxSide 1024 passes through sample sizes 1, 2 and 4.
        // At 4 it is 1000x750, so the loop stops.
        while (bounds.outWidth / options.inSampleSize > maxSide || bounds.outHeight / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        this.bitmap = decode(contextWrapper, intent, options);
    }

    private Bitmap decode(ContextWrapper contextWrapper, Intent intent, BitmapFactory.Options options) {
        // A path read from the media store wins over the intent's content URI.
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try {
            InputStream in = contextWrapper.getContentResolver().openInputStream(intent.getData());
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A stream that cannot be opened or closed leaves the bitmap null.
            return null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getMimeType() {
        return "image/jpeg";
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    public String getFileName() {
        return "image.jpg";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
    }
}
