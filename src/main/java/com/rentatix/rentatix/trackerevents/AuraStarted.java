/*
 * Tracker event naming the aura that started and the world it belongs to; both ids are stored as
 * given, null included.
 */
package com.rentatix.rentatix.trackerevents;

/**
 * An aura of a found world started playing.
 */
public class AuraStarted extends TrackerEvent
{
	private final String auraId;
	private final String worldId;

	public AuraStarted(final String auraId, final String worldId)
	{
		this.auraId = auraId;
		this.worldId = worldId;
	}

	public final String getAuraId()
	{
		return auraId;
	}

	public final String getWorldId()
	{
		return worldId;
	}
}
