package com.rentatix.rentatix.augmentationevents;

/**
 * An augmentation stopped (its world was lost).
 */
public class AugmentationResigned extends AugmentationEvent
{
	public AugmentationResigned(final int type, final String linkId)
	{
		super(type, linkId);
	}
}
