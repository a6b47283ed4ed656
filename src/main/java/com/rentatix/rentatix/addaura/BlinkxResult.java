package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One video of a /augmentation/searchBlinkx answer (a JSON array of these).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlinkxResult {
    @JsonProperty("url")
    private String url;
    @JsonProperty("name")
    private String name;
    @JsonProperty("thumbnailUrl")
    private String thumbnailUrl;
    /** Loaded by the result row, not part of the JSON. */
    private Bitmap thumbnail;

    public BlinkxResult() {
    }

    public final String getUrl() {
        return url;
    }

    public final String getName() {
        return name;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final Bitmap getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
