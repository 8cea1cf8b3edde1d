// Stand-in for com.google.android.maps.Overlay of the old maps add-on (not on Maven).
package com.google.android.maps;

/**
 * Has none of the add-on Overlay's methods, such as draw.
 */
public abstract class Overlay {
}
