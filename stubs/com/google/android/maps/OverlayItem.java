// Stand-in for com.google.android.maps.OverlayItem of the old maps add-on (not on Maven).
package com.google.android.maps;

public class OverlayItem {

	/**
	 * Drops all three arguments, which the add-on's OverlayItem keeps.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
	}
}
