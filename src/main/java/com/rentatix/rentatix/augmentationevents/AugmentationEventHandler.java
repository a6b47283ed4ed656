package com.rentatix.rentatix.augmentationevents;

/**
 * Receives the augmentation events of the tracker (registered with setAugmentationEventCallback).
 */
public interface AugmentationEventHandler
{
	void onAugmentationEvent(AugmentationEvent event);
}
