// Stand-in for com.google.android.maps.MapActivity of the old maps add-on (not on Maven).
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
