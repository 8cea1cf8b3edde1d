// Stand-in for com.google.android.maps.ItemizedOverlay of the old maps add-on (not on Maven):
// draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		balloon.setBounds(-width / 2, -balloon.getIntrinsicHeight(), width - width / 2, 0);
		return balloon;
	}

	/**
	 * Empty; the add-on's populate() fills items via size() and createItem(i).
	 */
	protected final void populate() {
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
