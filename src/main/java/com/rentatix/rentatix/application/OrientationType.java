/*
 * Lists the four device orientations with the fixed numbers the tracker uses, from 1 for portrait
 * to 4.
 */
package com.rentatix.rentatix.application;

/**
 * Device orientation as the native tracker numbers it.
 */
public enum OrientationType {
    DeviceOrientationPortrait(1),
    DeviceOrientationPortraitUpsideDown(2),
    DeviceOrientationLandscapeLeft(3),
    DeviceOrientationLandscapeRight(4);

    private final int value;

    OrientationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
