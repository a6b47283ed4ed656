package com.rentatix.rentatix.sharing;

/**
 * Where a share link goes: 1 e-mail, 2 SMS, 3 Twitter, 4 Facebook (the ShareIntents mode).
 */
public final class ShareTarget
{
	private final int key;

	public ShareTarget(final int key)
	{
		this.key = key;
	}

	public int getKey()
	{
		return key;
	}

	public int getValue()
	{
		return key;
	}
}
