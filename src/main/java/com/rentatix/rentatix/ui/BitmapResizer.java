package com.rentatix.rentatix.ui;

import android.graphics.Bitmap;

/**
 * Scales icons down to fit a box, keeping their aspect ratio.
 */
public final class BitmapResizer
{
	private BitmapResizer()
	{
	}

	/**
	 * The bitmap scaled to fit within maxWidth x maxHeight, or itself when it already fits. Null
	 * gives null.
	 */
	public static Bitmap resize(final Bitmap bitmap, final int maxWidth, final int maxHeight)
	{
		if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight))
		{
			return bitmap;
		}
		final float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		final int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		final int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
