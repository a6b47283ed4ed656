package com.rentatix.rentatix2;

import android.content.Context;

import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.LocationTracker;

/**
 * Starts the background services (location tracking and aura sync), as a finished logon or logout
 * does, so channels and auras changed on a screen reach the local data.
 */
public final class ServiceStarter {

	private static ServiceStarter instance;

	private ServiceStarter() {
	}

	public static synchronized ServiceStarter getInstance(final Context context) {
		if (instance == null) {
			instance = new ServiceStarter();
		}
		return instance;
	}

	public void start() {
		LocationTracker.start();
		AuraSyncManager.start();
	}
}
