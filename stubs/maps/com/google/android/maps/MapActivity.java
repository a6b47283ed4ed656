// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. The base activity of screens that hold a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the map shows a route (the Maps v1 terms ask every map screen to say so). */
	protected abstract boolean isRouteDisplayed();
}
