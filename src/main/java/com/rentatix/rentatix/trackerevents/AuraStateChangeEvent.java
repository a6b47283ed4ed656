/*
 * Tracker event for one aura of one world, listing the overlays the aura now shows, each paired
 * with its link id; all fields are final and set only by the constructors.
 */
package com.rentatix.rentatix.trackerevents;

import java.util.List;

/**
 * The overlays an aura shows changed; each element names an overlay and its link.
 */
public class AuraStateChangeEvent extends TrackerEvent
{
	/**
	 * One overlay shown by the aura.
	 */
	public static class AuraStateElement
	{
		private final String overlayId;
		private final String linkId;

		public AuraStateElement(final String overlayId, final String linkId)
		{
			this.overlayId = overlayId;
			this.linkId = linkId;
		}

		public final String getOverlayId()
		{
			return overlayId;
		}

		public final String getLinkId()
		{
			return linkId;
		}
	}

	private final String auraId;
	private final String worldId;
	private final List<AuraStateElement> states;

	public AuraStateChangeEvent(final String auraId, final String worldId, final List<AuraStateElement> states)
	{
		this.auraId = auraId;
		this.worldId = worldId;
		// The caller's list is kept as passed, not copied, so later changes to it show through
		// getStates.
		this.states = states;
	}

	public final String getAuraId()
	{
		return auraId;
	}

	public final String getWorldId()
	{
		return worldId;
	}

	/**
	 * Exposed as an Iterable, so callers are offered iteration rather than indexing or adding.
	 */
	public final Iterable<AuraStateElement> getStates()
	{
		return states;
	}
}
