package com.rentatix.rentatix.dataevents;

import com.rentatix.rentatix.application.AugmentationType;

/**
 * The tracker needs the media of an augmentation. An empty or null URL means the default
 * location for its type.
 */
public class AugmentationDataRequired extends DataEvent {
    private final String augmentationId;
    private final AugmentationType type;
    private final String url;
    private final boolean scaled;
    private final String tag;

    public AugmentationDataRequired(String augmentationId, AugmentationType type, String url, boolean scaled, String tag) {
        this.augmentationId = augmentationId;
        this.type = type;
        this.url = url;
        this.scaled = scaled;
        this.tag = tag;
    }

    public final String getAugmentationId() {
        return this.augmentationId;
    }

    public final AugmentationType getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    /** A scaled (preview) request reports no error event when it fails. */
    public final boolean isScaled() {
        return this.scaled;
    }

    /** Revision tag handed back with the data. */
    public final String getTag() {
        return this.tag;
    }
}
