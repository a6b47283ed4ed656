/*
 * Turns the typed place text into a map point with Android's Geocoder, then asks DataManager for
 * auras near that point. LocationSearchCallback finishes the UI work when the results arrive.
 * activityGroup must be a FindActivity that hosts an activity registered as "bylocationactivity".
 * setActivityGroup and resetViews attach and detach that group and start and stop the hosted
 * activity's updater.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class LocationSearchController implements FindAdapterControl {
    final View resultsView;
    private final EditText searchField;
    ActivityGroup activityGroup;

    public LocationSearchController(View resultsView, EditText searchField, ActivityGroup activityGroup) {
        this.activityGroup = activityGroup;

        this.resultsView = resultsView;
        this.searchField = searchField;
    }

    public final void performSearch() {
        String query = this.searchField.getText().toString();
        // An empty query does nothing at all.
        if (!query.equals("")) {
            this.resultsView.setVisibility(View.GONE);
            ((FindActivity) this.activityGroup).setProgressVisible(true);
            // Geocoding runs synchronously on the calling thread before any action is queued.
            GeoPoint point = geocode(query);
            // When no point is found, the results view and progress indicator are restored and no
            // search is started.
            if (point == null) {
                this.resultsView.setVisibility(View.VISIBLE);
                ((FindActivity) this.activityGroup).setProgressVisible(false);
            } else {
                LatLong latLong = new LatLong(point);
                LocationSearchCallback callback = new LocationSearchCallback(this, point);
                NearbyAurasAction action = new NearbyAurasAction(latLong, 0.09, 0.09, callback);
                DataManager.getInstance().execute(action);

            }
        }
    }

    final LocationSearchActivity getSearchActivity() {
        return (LocationSearchActivity) this.activityGroup.getLocalActivityManager().getActivity("bylocationactivity");
    }

    private GeoPoint geocode(String query) {
        GeoPoint point = null;
        try {
            // Asks for at most one match and uses only that first address.
            List addresses = new Geocoder(SimpleTabGroup.getTabContext(this.activityGroup), Locale.getDefault()).getFromLocationName(query, 1);
            // Returns null when there is no address, when the address lacks a latitude or a
            // longitude, or when the lookup throws IOException.
            if (addresses.size() == 0) {
                point = null;
            } else {
                Address address = (Address) addresses.get(0);
                if ((!address.hasLatitude()) || (!address.hasLongitude())) {
                    point = null;
                } else {
                    LatLong latLong = new LatLong(address.getLatitude(), address.getLongitude());
                    point = latLong.getGeoPoint();
                }

            }
        } catch (IOException e) {
            point = null;
        }

        return point;
    }

    public final void updateEmptyState() {
    }

    public final void resetViews() {
        // The updater is stopped before the group is dropped, because getSearchActivity reaches
        // the activity through activityGroup.
        getSearchActivity().getUpdater().stop();
        this.activityGroup = null;
    }

    public final void setActivityGroup(ActivityGroup activityGroup) {
        // The group is stored first, so getSearchActivity can find the activity whose updater is
        // started.
        this.activityGroup = activityGroup;
        getSearchActivity().getUpdater().start();
    }
}
