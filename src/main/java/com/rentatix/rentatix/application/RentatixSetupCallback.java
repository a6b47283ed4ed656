package com.rentatix.rentatix.application;

/**
 * Told how the Rentatix setup ends: loaded, or failed with a code; warnings may come before.
 */
public interface RentatixSetupCallback {
    void onLoaded();

    void onLoadWarning(int code);

    void onLoadFail(int code);
}
