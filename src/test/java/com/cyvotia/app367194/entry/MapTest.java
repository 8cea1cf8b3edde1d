/*
 * Opens the geo entry of the feed and checks that its screen hands off to a map, and that the
 * map's find-address menu sends a geo query. The DeviceGeocoder shadow replaces Geocoder for every
 * test in the class, so the address lookup is fixed: one known place at one coordinate pair.
 * Opening row 2 is enough for the entry screen to start the map activity. The test builds that
 * activity from the recorded intent, counts one overlay with one marker, then reads the VIEW
 * intent the menu item starts.
 */
package com.cyvotia.app367194.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.MapViewActivity;
import com.cyvotia.app367194.overlay.MarkerOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Config line swaps Geocoder for DeviceGeocoder, so no real geocoding service is reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest extends EntryTestBase {

    /** The device's geocoder: knows one address, at the market square. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The max argument is ignored: a match returns exactly one address, and anything else
            // returns an empty list.
            List<Address> found = new ArrayList<>();
            // Exact double equality, so only the literal coordinates 52.52 and 13.405 match, the
            // same point the feed gives as text.
            if (lat == 52.52 && lng == 13.405) {
                Address a = new Address(Locale.ENGLISH);
                a.setFeatureName("Market Hall");
                a.setAddressLine(0, "1 Market Square");
                a.setLocality("Berlin");
                a.setCountryName("null");
                found.add(a);
            }
            return found;
        }
    }

    @Test
    public void pointWithoutContentOpensMapWithMarkerAndAddress() {
        // Row 2 is the market entry; the entry screen itself starts the map, so the start is read
        // from that screen rather than from the application.
        Intent open = nextStarted(openEntry(2));
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        // One overlay that holds a single marker for the entry's point.
        assertEquals(1, view.getOverlays().size());
        assertEquals(1, ((MarkerOverlay) view.getOverlays().get(0)).size());

        // The query joins the feature name, the address line and the locality with spaces; the
        // country set by the geocoder does not appear in the expected URI.
        assertTrue(map.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
        Intent geo = nextStarted(map);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=Market Hall 1 Market Square Berlin", geo.getData().toString());
    }
}
