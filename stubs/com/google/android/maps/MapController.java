// Stand-in for com.google.android.maps.MapController of the old maps add-on (not on Maven).
package com.google.android.maps;

public final class MapController {

	/**
	 * Does nothing; the add-on's animateTo pans the map.
	 */
	public void animateTo(GeoPoint point) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
