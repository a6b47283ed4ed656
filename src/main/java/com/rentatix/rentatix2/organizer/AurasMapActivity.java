package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.AurasMapView;
import com.google.android.maps.MapActivity;

/**
 * Activity which shows auras on a map.
 */
public class AurasMapActivity extends MapActivity {

    private ProgressBar progressBar;

    private AurasMapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance(this.getApplicationContext());
        // Subclasses may swap the layout, but it must still contain the rentatix_mapview and
        // rentatix_map_progress_bar views.
        setContentView(getLayoutId());

        mapView = (AurasMapView) findViewById(R.id.rentatix_mapview);
        progressBar = (ProgressBar) findViewById(R.id.rentatix_map_progress_bar);
    }
    
    protected int getLayoutId() {
        return R.layout.rentatix_map;
    }

    public final AurasMapView getMapView() {
        return this.mapView;
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this answer; no route is drawn on this map.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialised again on resume before the map view restarts.
        DataManager.getInstance(this.getApplicationContext());
        mapView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.pause();
    }

    /**
     * Get the progress bar shown on the map.
     * 
     * @return the progress bar
     */
    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }
    
}
