package com.rentatix.rentatix.application;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the tracker needs to know about the phone's graphics.
 */
final class PhoneType {
    private final int glEsVersion;

    private PhoneType(int glEsVersion) {
        this.glEsVersion = glEsVersion;
    }

    static PhoneType current() {
        ActivityManager activityManager = (ActivityManager) DataManager.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return new PhoneType(activityManager.getDeviceConfigurationInfo().reqGlEsVersion);
    }

    /**
     * @return true on GPUs before OpenGL ES 3.0, which read the last frame back the old way
     */
    boolean usesOldLastFrameStore() {
        return this.glEsVersion < 0x30000;
    }
}
