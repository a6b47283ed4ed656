package com.rentatix.rentatix.augmentationevents;

/**
 * An augmentation started; the trigger is the id of the world it was found on.
 */
public class AugmentationStarted extends AugmentationEvent
{
	private final String trigger;

	public AugmentationStarted(final int type, final String linkId, final String trigger)
	{
		super(type, linkId);
		this.trigger = trigger;
	}

	public final String getTrigger()
	{
		return trigger;
	}
}
