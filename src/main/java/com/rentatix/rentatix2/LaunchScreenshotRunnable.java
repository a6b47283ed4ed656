/*
 * Runs on the UI thread after a screenshot file was written. It undoes the waiting state set by
 * the screenshot button and opens ScreenshotActivityA2, passing the file path, trigger event ids
 * and aura uuid as extras that the activity reads in onCreate.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import java.util.Collection;

final class LaunchScreenshotRunnable implements Runnable {

	final ScreenshotTrackingCallback parent;
	final String filePath;

	LaunchScreenshotRunnable(
			final ScreenshotTrackingCallback parent, final String filePath) {
		this.parent = parent;
		this.filePath = filePath;
	}

	@Override
	public final void run() {
		// re-enable the button
		parent.parent.activity.screenshotButton.setEnabled(true);

		// dismiss the loading dialog
		parent.parent.activity.dismissDialog(1);

		final Collection<String> triggerEvents = parent.parent.activity
				.getTriggerEvents();

		// An empty list gets the default event "worldLost", so the extra never holds an empty
		// array. The returned collection must accept add.
		if (triggerEvents.isEmpty()) {
			triggerEvents.add("worldLost");
		}

		// Launch the screenshot activity
		final Intent intent = new Intent(parent.parent.activity
				,
				ScreenshotActivityA2.class);
		intent.putExtra("screenshotFilePath", filePath);
		intent.putExtra("triggerEventId", triggerEvents
				.toArray(new String[triggerEvents.size()]));
		intent.putExtra("auraId", parent.parent.aura.getUuid());

		parent.parent.activity.startActivity(intent);
	}

}
