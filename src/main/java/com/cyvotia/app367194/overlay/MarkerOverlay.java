package com.cyvotia.app367194.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay holding a list of marker items.
 */
public final class MarkerOverlay extends ItemizedOverlay {
    private final ArrayList items;

    /**
     * @param defaultMarker marker drawn for the items, anchored at its bottom center
     */
    public MarkerOverlay(Drawable defaultMarker) {
        // boundCenterBottom sets the drawable bounds so the marker's bottom center sits on the
        // item's point.
        super(boundCenterBottom(defaultMarker));
        items = new ArrayList();
    }

    /**
     * Adds an item and repopulates the overlay.
     */
     public final void addItem(OverlayItem item) {
        items.add(item);
        // populate() must follow every change so the overlay re-reads size() and createItem().
        populate();
    }

    /**
     * {@inheritDoc}
     */
    protected final OverlayItem createItem(int i) {
        // i runs from 0 to size()-1.
        return (OverlayItem) items.get(i);
    }

    /**
     * {@inheritDoc}
     */
    public final int size() {
        return items.size();
    }
}
