package com.rentatix.rentatix.application;

/**
 * Kind of media an augmentation shows. The id is the value handed to the native tracker.
 */
public enum AugmentationType {
    Animation(0),
    Video(1),
    Image(2),
    Unknown(3);

    private final int id;

    AugmentationType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * @param name the server's "augType" value, e.g. "video" or "image"; case is ignored
     * @return the matching type, or Unknown for null or an unknown name
     */
    public static AugmentationType fromString(String name) {
        if (name != null) {
            for (AugmentationType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return Unknown;
    }
}
