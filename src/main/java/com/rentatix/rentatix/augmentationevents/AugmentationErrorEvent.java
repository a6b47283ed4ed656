package com.rentatix.rentatix.augmentationevents;

/**
 * The data of an augmentation could not be loaded or shown.
 */
public class AugmentationErrorEvent extends AugmentationEvent
{
	public AugmentationErrorEvent(final String augId)
	{
		super(0, augId);
	}
}
