// Stand-in for com.google.android.maps.Overlay of the Google Maps add-on (not on Maven).
package com.google.android.maps;

public abstract class Overlay {
}
