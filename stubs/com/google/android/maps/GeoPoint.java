// Stand-in for com.google.android.maps.GeoPoint of the old maps add-on (not on Maven).
package com.google.android.maps;

public class GeoPoint {

	/**
	 * Drops both coordinates, which the add-on's GeoPoint keeps.
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
