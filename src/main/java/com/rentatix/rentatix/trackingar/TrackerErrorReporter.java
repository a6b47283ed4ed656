/*
 * Bridges the tracker's error-logging interface to DataManager's event pipeline. Each reported
 * error becomes one event, which is handed to DataManager.execute during the same call.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.EventSubscribeAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;

/**
 * Turns tracker errors into an AugmentationEvent2 tagged with session id, user id and route id, and
 * sends it through DataManager.
 */
final class TrackerErrorReporter implements TrackerErrorLogger
{
	TrackerErrorReporter(MainActivity activity)
	{
		activity_ = activity;
	}

	@Override
	public final void onTrackerError(int code, int severity, String description, String contents)
	{
		// The description, contents and severity are merged into the single text that the event
		// carries.
		String eventDescription = AugmentationEvent2.formatDescription(description, contents, severity);
		DataManager manager = DataManager.getInstance();
		// The session, user and route ids are read again for each error, so the event carries the
		// values current when that error is reported.
		AugmentationEvent2 errorEvent = new AugmentationEvent2(
			code,
			eventDescription,
			manager.getSessionManager().getSessionId(),
			manager.getSessionManager().getUserId(),
			manager.getEventRouter().getRouteId());
		DataManagerAction eventAction = new EventSubscribeAction(errorEvent);
		manager.execute(eventAction);
	}

	final MainActivity activity_;
}
