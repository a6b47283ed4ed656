package com.rentatix.rentatix.application;

/**
 * Removes cached augmentations that have not been used since a given time.
 */
public interface AugmentationCleaner {
    /**
     * Removes the augmentations unused since earliestTime, then runs the continuation.
     */
    void removeUnusedAugmentationsThen(Runnable then, double earliestTime);
}
