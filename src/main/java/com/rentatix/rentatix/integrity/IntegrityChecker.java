package com.rentatix.rentatix.integrity;

import com.rentatix.rentatix.application.CpuFeatures;
import com.rentatix.rentatix.application.DataManager;

import java.io.File;
import java.io.IOException;

/**
 * Checks the signed resource bundle kept in the app's storage folder (files "signature" and
 * "data"): when one is there its signature must validate. A folder without a bundle holds no
 * signed resources to check.
 */
public final class IntegrityChecker {
    private final DataManager dataManager;

    public IntegrityChecker(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * @return false when a bundle is present and does not validate
     */
    public boolean check() {
        File dir = this.dataManager.getExternalFilesDir(null);
        if (dir == null || !new File(dir, "signature").exists()) {
            return true;
        }
        try {
            CpuFeatures.openSignedBundle(dir).close();
            return true;
        } catch (IOException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
