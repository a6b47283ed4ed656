package com.rentatix.rentatix.augmentationevents;

/**
 * An augmentation went fullscreen (attached to the screen).
 */
public class AugmentationAttached extends AugmentationEvent
{
	public AugmentationAttached(final int type, final String linkId)
	{
		super(type, linkId);
	}
}
