// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. A geographic point in micro-degrees (degrees x 1E6).
package com.google.android.maps;

public class GeoPoint {

	private final int latitudeE6;

	private final int longitudeE6;

	public GeoPoint(final int latitudeE6, final int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return this.latitudeE6;
	}

	public int getLongitudeE6() {
		return this.longitudeE6;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof GeoPoint && ((GeoPoint) other).latitudeE6 == this.latitudeE6
				&& ((GeoPoint) other).longitudeE6 == this.longitudeE6;
	}

	@Override
	public int hashCode() {
		return this.latitudeE6 * 31 + this.longitudeE6;
	}

	@Override
	public String toString() {
		return this.latitudeE6 + "," + this.longitudeE6;
	}
}
