package com.rentatix.rentatix.trackingar;

/**
 * Handed to the native tracker at init; the native side loads augmentations through it.
 */
public final class AugmentationLoader
{
	public AugmentationLoader()
	{
	}
}
