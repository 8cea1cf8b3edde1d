package com.cyvotia.app367194.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app367194.ui.CustomImageView;

/**
 * Makes the same updateButtonRect call as ImageLayoutListener, but only after the sliding drawer has
 * closed.
 */
final class MainDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
  private CustomImageView imageView;
  private Rect bounds;
  private MainActivity activity;

  MainDrawerCloseListener(MainActivity activity, CustomImageView splashImage, Rect refreshAreaBounds) {
    this.activity = activity;
    imageView = splashImage;
    bounds = refreshAreaBounds;
  }

  @Override
  public final void onDrawerClosed() {
    MainActivity.updateButtonRect(imageView, bounds);
  }
}
