package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.AurasMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The map page of the Find tab ("bylocationactivity" of FindActivity): shows the auras found near
 * a searched place, and searches again around the new centre when the user moves the map.
 */
public class LocationSearchActivity extends AurasMapActivity {

	View progressView;
	AurasMapView resultsView;
	private boolean mapReady;
	private final List<Runnable> readyTasks = new ArrayList<Runnable>();
	private List<Aura> pendingResults;
	private GeoPoint pendingPoint;
	private NearbyAurasAction nearbyAction;
	private final Updater updater = new Updater();

	/**
	 * Starts and stops the map's marker refresh while the Find tab is in front.
	 */
	final class Updater {
		void start() {
			resultsView.resume();
		}

		void stop() {
			resultsView.pause();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressView = getProgressBar();
		resultsView = getMapView();
		resultsView.initMap();
		resultsView.setListener(new LocationSearchListener(this));
	}

	final Updater getUpdater() {
		return updater;
	}

	/**
	 * Runs the task once the map has been shown (at once if it has).
	 */
	final void runWhenMapReady(final Runnable task) {
		if (mapReady) {
			task.run();
		} else {
			readyTasks.add(task);
			// The map view is attached but never refreshed while the group is paused: show it now.
			resultsView.post(new Runnable() {
				@Override
				public void run() {
					progressView.setVisibility(View.GONE);
					resultsView.setVisibility(View.VISIBLE);
					onMapShown();
					showPendingResults();
				}
			});
		}
	}

	/**
	 * Puts the auras found around the point on the map (kept until the map is shown).
	 */
	final void showResults(final List<Aura> auras, final GeoPoint point) {
		pendingResults = auras;
		pendingPoint = point;
		if (mapReady) {
			showPendingResults();
		}
	}

	/**
	 * The user moved the map: search around its new centre.
	 */
	private void searchMapArea() {
		clearNearbyAction();
		nearbyAction = new NearbyAurasAction(new LatLong(resultsView.getSearchArea()), 0.09, 0.09,
				new LocationSearchCallback2(this));
		DataManager.getInstance().execute(nearbyAction);
	}

	private void onMapShown() {
		mapReady = true;
		final List<Runnable> tasks = new ArrayList<Runnable>(readyTasks);
		readyTasks.clear();
		for (Runnable task : tasks) {
			task.run();
		}
	}

	private void showPendingResults() {
		if (pendingResults != null) {
			final List<Aura> auras = pendingResults;
			pendingResults = null;
			resultsView.showAuras(auras, pendingPoint);
		}
	}

	private void clearNearbyAction() {
		if (nearbyAction != null) {
			nearbyAction.cancel();
			nearbyAction = null;
		}
	}

	static void startAreaSearch(final LocationSearchActivity activity) {
		activity.searchMapArea();
	}

	static void markMapShown(final LocationSearchActivity activity) {
		activity.onMapShown();
	}

	static void showQueuedResults(final LocationSearchActivity activity) {
		activity.showPendingResults();
	}

	static void forgetNearbyAction(final LocationSearchActivity activity) {
		activity.nearbyAction = null;
	}

	@Override
	protected void onDestroy() {
		clearNearbyAction();
		super.onDestroy();
	}
}
