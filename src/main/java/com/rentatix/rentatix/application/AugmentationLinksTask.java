package com.rentatix.rentatix.application;

import java.io.File;

/**
 * Runs after the tracker has taken over the stored augmentation links as overlays: the old link
 * store is removed so it is not converted again.
 */
final class AugmentationLinksTask implements Runnable {
    final Tracker tracker;
    final File linksDir;

    AugmentationLinksTask(Tracker tracker, File linksDir) {
        this.tracker = tracker;
        this.linksDir = linksDir;
    }

    @Override
    public final void run() {
        File[] files = this.linksDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        this.linksDir.delete();
    }
}
