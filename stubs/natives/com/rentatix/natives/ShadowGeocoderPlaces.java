// Host patch (test scope), not app code: a device's geocoder turns a place name into its position;
// Robolectric's answers no name. This one looks the name up, ignoring case, among the places that the
// host knows (added with addPlace, as a device knows its map data) and answers at most max of them.
package com.rentatix.natives;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderPlaces {

	private static final Map<String, Address> PLACES = new ConcurrentHashMap<String, Address>();

	/** The host knows the place of this name at this position. */
	public static void addPlace(final String name, final double latitude, final double longitude) {
		final Address address = new Address(Locale.getDefault());
		address.setFeatureName(name);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		PLACES.put(name.toLowerCase(Locale.ROOT), address);
	}

	@Implementation
	protected List<Address> getFromLocationName(final String locationName, final int maxResults) {
		final List<Address> found = new ArrayList<Address>();
		final Address address = PLACES.get(locationName.trim().toLowerCase(Locale.ROOT));
		if (address != null && maxResults > 0) {
			found.add(address);
		}
		return found;
	}
}
