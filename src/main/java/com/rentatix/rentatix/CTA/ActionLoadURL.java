package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationEvent;

/**
 * An augmentation asks to open a link; the trigger is the id of the world it was found on.
 */
public class ActionLoadURL extends AugmentationEvent
{
	private final String url;
	private final String trigger;

	public ActionLoadURL(final int type, final String linkId, final String url, final String trigger)
	{
		super(type, linkId);
		this.url = url;
		this.trigger = trigger;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getTrigger()
	{
		return trigger;
	}
}
