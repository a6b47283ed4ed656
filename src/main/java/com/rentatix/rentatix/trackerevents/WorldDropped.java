package com.rentatix.rentatix.trackerevents;

/**
 * The tracker lost a world it had found.
 */
public class WorldDropped extends TrackerEvent
{
	private final String worldId;

	public WorldDropped(final String worldId)
	{
		this.worldId = worldId;
	}

	public final String getWorldId()
	{
		return worldId;
	}
}
