package com.rentatix.rentatix.trackerevents;

/**
 * The tracker found a world (a trigger image) in the camera frames.
 */
public class WorldFound extends TrackerEvent
{
	private final String worldId;

	public WorldFound(final String worldId)
	{
		this.worldId = worldId;
	}

	public final String getWorldId()
	{
		return worldId;
	}
}
