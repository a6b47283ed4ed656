package com.rentatix.rentatix.addaura;

/**
 * What a drag on the fixed augmentation does. The ordinal is handed to the native tracker
 * (Tracker.setFixedAugmentationDragMode2), so the order is fixed.
 */
public enum AugmentationDragMode {
    MOVE,
    ROTATE
}
