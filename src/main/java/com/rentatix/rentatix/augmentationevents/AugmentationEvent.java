package com.rentatix.rentatix.augmentationevents;

/**
 * An event the tracker reports about one augmentation: its link id and the usage code sent with
 * it (MainActivity.sendEvent).
 */
public class AugmentationEvent
{
	private final int type;
	private final String linkId;

	public AugmentationEvent(final int type, final String linkId)
	{
		this.type = type;
		this.linkId = linkId;
	}

	public final String getLinkId()
	{
		return linkId;
	}

	public final int getType()
	{
		return type;
	}
}
