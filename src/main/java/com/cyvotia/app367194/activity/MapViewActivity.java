/*
 * Full-screen map that centres on a point given as the "lat" and "long" string extras and marks it
 * with a MarkerOverlay item titled by "caption". It extends MapActivity directly rather than
 * BaseActivity, so it removes the title bar itself. Its menu reverse-geocodes the point and opens
 * the best address match through a geo: view intent. A result with request code 9000 closes the
 * screen.
 */
package com.cyvotia.app367194.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.overlay.MarkerOverlay;
import com.cyvotia.app367194.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {


	/**
	 * Kept as fields so the find-address menu item can reverse-geocode the same point after
	 * onCreate.
	 */
	private double latitude = 0, longitude = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, as window features must be.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Entering full screen mode
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		final MapView mapView = (MapView) this
				.findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		// get params
		final String longString = this.getIntent().getExtras().getString(
				"long");
		final String latString = this.getIntent().getExtras().getString("lat");
		final String caption = this.getIntent().getExtras().getString(
				"caption");

		// parseDouble throws NullPointerException for a missing extra and NumberFormatException
		// for text that is not a number.
		longitude = Double.parseDouble(longString);
		latitude = Double.parseDouble(latString);

		// GeoPoint takes microdegrees as ints. For example, latitude 51.5074 becomes 51507400 and
		// longitude -0.1278 becomes -127800, and intValue truncates anything finer than one
		// microdegree.
		final Double lng = (longitude * 1e6);
		final Double lat = (latitude * 1e6);
		final GeoPoint point = new GeoPoint(lat.intValue(), lng
				.intValue());
		final List<Overlay> mapOverlays = mapView.getOverlays();
		final Drawable drawable = this.getResources().getDrawable(
				R.drawable.maps_icon);
		final MarkerOverlay itemizedOverlay = new MarkerOverlay(
				drawable);
		final OverlayItem overlayitem = new OverlayItem(point, caption, caption);

		mapView.getController().animateTo(point);
		// Both spans are in microdegrees, so 10000 asks for about 0.01 degrees of latitude and of
		// longitude around the point.
		mapView.getController().zoomToSpan(10000, 10000);

		// The item is added to the overlay before the overlay joins the map's overlay list.
		itemizedOverlay.addItem(overlayitem);
		mapOverlays.add(itemizedOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; no route is drawn on this map.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.mnu_find_address:
			final Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
			try {
				// Asks for at most one match for the stored coordinates.
				final List<Address> addresses = geoCoder.getFromLocation(
						latitude, longitude, 1);

				// Only one match is requested. An empty result, or none at all from a geocoder
				// without a backend, opens nothing, but the item still counts as handled.
				if (addresses != null && addresses.size() > 0) {
					// The 0,0 coordinates with a q= query make the map viewer search for the
					// formatted address text.
					final Uri u = Uri.parse("geo:0,0?q="
							+ AddressFormatter.formatAddress(addresses.get(0)));
					final Intent i = new Intent(Intent.ACTION_VIEW, u);
					this.startActivity(i);

				}
			} catch (final IOException e) {
				// A geocoder I/O failure is only logged.
				ErrorLogger.logThrowable(e);
			}
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9000 closes this screen; other results just go to the superclass.
		if (requestCode == 9000) {
			this.finish();
		}
	}
}
