package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * A video file to be uploaded.
 *
 */
public class VideoUpload extends Upload {
    
    public static final Parcelable.Creator<VideoUpload> CREATOR = new VideoUploadCreator();

    private Bitmap thumbnail;

    private Rect cropRect = null;

    private double aspectRatio = -1;
    
    /**
     * Initializes a VideoUpload with all required information.
     * 
     * @param path The absolute path to the video file.
     * @param thumbnail A thumbnail of the video.
     * @param cropRect The rectangle that the user selected as the crop region. Can be null.
     * @param aspectRatio The aspect ratio of the video.
     * @throws IllegalArgumentException
     */
    public VideoUpload(String path, Bitmap thumbnail, Rect cropRect, double aspectRatio) throws IllegalArgumentException {
        super(path);
        this.thumbnail = thumbnail;
        this.cropRect = cropRect;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Initializes a VideoUpload with the file details from the Intent, using the Context to read the metadata.
     * 
     * @param contextWrapper The context used to read the metadata.
     * @param intent The intent received by the app.
     */
    public VideoUpload(ContextWrapper contextWrapper, Intent intent) {
        Cursor metaCursor = queryMetadata(contextWrapper, intent);
        try {
            readMetadata(metaCursor);
            
            int columnIndex = metaCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            if (columnIndex >= 0) {
                //Get the resolution as a concatenated string formed like "[width]x[height]".
                String resolution = metaCursor.getString(columnIndex);
                
                if (resolution != null) {
                    String[] dims = resolution.split("x");
                    try {
                        //The index-0 sub-string is the width.
                        int width = Integer.parseInt(dims[0]);
                        //The index-1 sub-string is the height.
                        int height = Integer.parseInt(dims[1]);
                        aspectRatio = (double) height / width;
                    } catch (NumberFormatException ex) {
                        //On error, aspect ratio will remain the default value of -1.
                    }
                }
            }
        } finally {
            metaCursor.close();
        }
    }
    
    /**
     * Gets the thumbnail of the file (lazily initializes it if necessary).
     * 
     * @return Returns the thumbnail of the video file that was selected.
     */
    @Override
    public final Bitmap getThumbnail() {
        if (thumbnail == null) {
            thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        
        return thumbnail;
    }
    
    /**
     * Gets the aspect ratio of the video. If not known, returns -1.
     * 
     * @return Returns the aspect ratio of the video file that was selected. If unknown, returns -1.
     */
    public final double getAspectRatio() {
        return aspectRatio;
    }
    
    /**
     * Gets the crop region specified by the user, or null if not set.
     * 
     * @return Returns the crop region selected by the user, or null if not set.
     */
    public final Rect getCropRect() {
        return cropRect;
    }
    
    /**
     * Copy the file pointed to by <code>path</code> to a file called <code>destinationFile</code> in the external storage directory /tmp/.
     * 
     * @param destinationFile The name of the copy.
     * @return The absolute path of the file that was copied to.
     * @throws IOException Thrown if copying fails.
     */
    public final String copyToTemp(String destinationFile) throws IOException {
        File dirFile = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        
        //The final file that will be opened.
        File file = new File(dirFile, destinationFile);

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(this.path).getChannel();
            dst = new FileOutputStream(file).getChannel();
            dst.transferFrom(src, 0, src.size());
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }

        return file.getAbsolutePath();
    }
    
    /**
     * Whether the video is too large. Hard-coded to be 20MB.
     * 
     * @return Returns whether the video file that was selected violates the size limit.
     */
    public final boolean isTooLarge() {
        return (new File(this.path)).length() > (20 * 1024 * 1024) ? true : false;
    }
    
    /**
     * Whether the file is supported video. Supported formats are "video/mp4", "video/3gpp", "video/mpeg", "video/m4v" and "video/x-ms-wmv".
     * 
     * @return Returns whether the MIME type of the video is a supported one.
     */
    public final boolean isSupportedVideo() {
        String contentType = this.getMimeType();
        return "video/mp4".equals(contentType) || "video/3gpp".equals(contentType) || "video/mpeg".equals(contentType) ||
               "video/m4v".equals(contentType) || "video/x-ms-wmv".equals(contentType);
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        final boolean hasThumbnail = this.thumbnail != null;
        final boolean hasCrop = this.cropRect != null;
        out.writeBooleanArray(new boolean[] {hasThumbnail, hasCrop});
        if (hasThumbnail) {
            out.writeParcelable(this.thumbnail, flags);
        }
        if (hasCrop) {
            out.writeIntArray(new int[] {this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom});
        }
        out.writeDouble(this.aspectRatio);
        out.writeString(this.path);
        
    }
}
