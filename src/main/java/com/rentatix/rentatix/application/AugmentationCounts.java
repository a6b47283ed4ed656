package com.rentatix.rentatix.application;

import org.json.JSONObject;

/**
 * How many library overlays there are of each type, from the "augType" object of
 * /augmentation/counts (keys are the search types "image", "animation" and "modelagf").
 */
public final class AugmentationCounts {
    private final int images;
    private final int animations;
    private final int models;

    public AugmentationCounts(JSONObject augType) {
        this.images = augType.optInt("image", 0);
        this.animations = augType.optInt("animation", 0);
        this.models = augType.optInt("modelagf", 0);
    }

    public final boolean hasImages() {
        return images > 0;
    }

    public final boolean hasAnimations() {
        return animations > 0;
    }

    public final boolean hasModels() {
        return models > 0;
    }
}
