/*
 * Holds one augmentation in one of three ways: parsed by Jackson from the server's JSON, built for
 * the tracker from a synced aura, or passed between components as a Parcelable. The JSON fields
 * map straight onto the package-private fields. aspectRatio, needsDownload, fromUpload and the
 * preview Bitmap live only in memory and in the parcel. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. getThumbnail decodes the preview bytes and falls
 * back to the Bitmap set with setImage.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.application.AugmentationType;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An augmentation that can be placed on a trigger: the JSON of /augmentation/search, /add, /addUrl,
 * /get and the "doc" of /listOwned, the "selectedOverlay"/"Overlay" extras, and what the tracker
 * is handed (addOverlay) and gives back (getOverlay).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Overlay implements Parcelable {

    /**
     * Creator required by Android for Parcelable; it delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<Overlay> CREATOR = new Parcelable.Creator<Overlay>() {
        @Override
        public Overlay createFromParcel(Parcel source) {
            return new Overlay(source);
        }

        @Override
        public Overlay[] newArray(int size) {
            return new Overlay[size];
        }
    };

    @JsonProperty("id")
    String id;
    @JsonProperty("augRevId")
    String augRevId;
    @JsonProperty("name")
    String name;
    @JsonProperty("augType")
    String augType;
    /**
     * The server's augDataUrl is held here as path.
     */
    @JsonProperty("augDataUrl")
    String path;
    @JsonProperty("width")
    int width;
    @JsonProperty("height")
    int height;
    @JsonProperty("anchorPoints")
    Point3D[] corners;
    /**
     * Defaults to true when the JSON has no loop field.
     */
    @JsonProperty("loop")
    boolean loop = true;
    /** Thumbnail bytes (base64 in the JSON when images are included). */
    @JsonProperty("image")
    byte[] imageData;

    /**
     * Boxed so that null can mean not yet known; the parcel records whether a value is present.
     */
    private Double aspectRatio;
    private boolean needsDownload;
    private boolean fromUpload;
    private Bitmap image;

    /**
     * Used by Jackson, which then fills the annotated fields.
     */
    public Overlay() {
    }

    /**
     * Copy of an overlay read from an owned-overlay page.
     */
    public Overlay(Overlay data) {
        this.id = data.id;
        this.augRevId = data.augRevId;
        this.name = data.name;
        this.augType = data.augType;
        this.path = data.path;
        this.width = data.width;
        this.height = data.height;
        this.corners = data.corners;
        this.loop = data.loop;
        this.imageData = data.imageData;
        this.aspectRatio = data.aspectRatio;
        this.fromUpload = data.fromUpload;
    }

    /**
     * An overlay of a synced aura, handed to the tracker.
     */
    public Overlay(String augId, String augRevId, int typeId, String augDataUrl, Point3D[] corners, boolean loop,
            boolean needsDownload, boolean fromUpload) {
        this.id = augId;
        this.augRevId = augRevId;
        // The numeric type id becomes the AugmentationType name kept in augType; an id that
        // matches no type becomes Unknown.
        this.augType = typeFromId(typeId).name();
        this.path = augDataUrl;
        this.corners = corners;
        this.loop = loop;
        this.needsDownload = needsDownload;
        this.fromUpload = fromUpload;
    }

    private Overlay(Parcel in) {
        this.id = in.readString();
        this.augRevId = in.readString();
        this.name = in.readString();
        this.augType = in.readString();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // Four flags, in the order writeToParcel writes them: loop, needsDownload, fromUpload, and
        // whether an aspect ratio follows.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        this.loop = flags[0];
        this.needsDownload = flags[1];
        this.fromUpload = flags[2];
        // The double is in the parcel only when the fourth flag is set; reading it otherwise would
        // shift every later field.
        if (flags[3]) {
            this.aspectRatio = in.readDouble();
        }
        this.imageData = in.createByteArray();
        this.image = in.readParcelable(Bitmap.class.getClassLoader());
        // Anchors arrive flattened as three doubles per point: 12 values give 4 points, with point
        // i at indices 3i, 3i+1 and 3i+2. A null array leaves corners null.
        double[] anchors = in.createDoubleArray();
        if (anchors != null) {
            this.corners = new Point3D[anchors.length / 3];
            for (int i = 0; i < this.corners.length; i++) {
                this.corners[i] = new Point3D(anchors[3 * i], anchors[3 * i + 1], anchors[3 * i + 2]);
            }
        }
    }

    /**
     * Linear search of AugmentationType by id, with Unknown as the fallback.
     */
    private static AugmentationType typeFromId(int typeId) {
        for (AugmentationType t : AugmentationType.values()) {
            if (t.getId() == typeId) {
                return t;
            }
        }
        return AugmentationType.Unknown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(augRevId);
        dest.writeString(name);
        dest.writeString(augType);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        // The fourth flag tells the reader whether the aspect ratio double follows.
        dest.writeBooleanArray(new boolean[] {loop, needsDownload, fromUpload, aspectRatio != null});
        if (aspectRatio != null) {
            dest.writeDouble(aspectRatio);
        }
        dest.writeByteArray(imageData);
        dest.writeParcelable(image, flags);
        // Stays null when corners is null; the reader then gets a null array and leaves corners
        // null.
        double[] anchors = null;
        if (corners != null) {
            anchors = new double[corners.length * 3];
            for (int i = 0; i < corners.length; i++) {
                anchors[3 * i] = corners[i].x;
                anchors[3 * i + 1] = corners[i].y;
                anchors[3 * i + 2] = corners[i].z;
            }
        }
        dest.writeDoubleArray(anchors);
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getAugRevId() {
        return augRevId;
    }

    @JsonIgnore
    public final AugmentationType getType() {
        // Parsed from the stored name on each call; @JsonIgnore keeps it from becoming a JSON
        // field.
        return AugmentationType.fromString(augType);
    }

    public final String getPath() {
        return path;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Point3D[] getCorners() {
        return corners;
    }

    public final boolean isLoop() {
        return loop;
    }

    public final boolean needsDownload() {
        return needsDownload;
    }

    /** null while unknown. */
    public final Double getAspectRatio() {
        return aspectRatio;
    }

    public final void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * An overlay without a size of its own takes the shape of the trigger it is placed on.
     */
    public final boolean fitsTrigger() {
        // A width or height of zero or less counts as having no size of its own.
        return width <= 0 || height <= 0;
    }

    public final boolean isFromUpload() {
        return fromUpload;
    }

    /**
     * The preview image; null clears it (done before the overlay is put in an intent).
     */
    @JsonIgnore
    public final void setImage(Bitmap image) {
        // Clearing the image also drops imageData, so getThumbnail then returns null.
        this.image = image;
        if (image == null) {
            this.imageData = null;
        }
    }

    public final void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    /**
     * The preview decoded to fit size (first = width, second = height), or at full size when size
     * is null. Returns null when there is no preview.
     */
    public final Bitmap getThumbnail(Pair<Integer, Integer> size) {
        // With no preview bytes, the Bitmap given to setImage is returned as it is and size is
        // ignored.
        if (imageData == null || imageData.length == 0) {
            return image;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size != null) {
            // The first pass reads only the image bounds into outWidth and outHeight, without
            // decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            int sample = 1;
            // Doubles the sample size while halving once more still meets both target sizes. For a
            // 1000x800 image and size 200x150: 2 gives 500x400 and 4 gives 250x200. 8 would give a
            // width of 125, below 200, so the sample is 4 and the result is about 250x200.
            while (options.outWidth / (sample * 2) >= size.first && options.outHeight / (sample * 2) >= size.second) {
                sample *= 2;
            }
            // Fresh options drop the bounds-only flag, so the second decode yields pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
    }

    /**
     * The image given to this overlay (a blinkx thumbnail or an upload), shared and not to be
     * recycled.
     */
    public final Bitmap getDefaultThumbnail() {
        return image;
    }
}
