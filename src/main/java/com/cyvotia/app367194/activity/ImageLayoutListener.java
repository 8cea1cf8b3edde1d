package com.cyvotia.app367194.activity;

import android.graphics.Rect;

import com.cyvotia.app367194.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {
  private CustomImageView imageView;
  private Rect bounds;
  private MainActivity activity;

  ImageLayoutListener(MainActivity activity, CustomImageView splashImage, Rect refreshAreaBounds) {
    this.activity = activity;
    imageView = splashImage;
    bounds = refreshAreaBounds;
  }

  /**
   * Makes the updateButtonRect call with the splash image and bounds whenever the image reports a layout
   * change.
   */
  @Override
  public final void onLayoutChanged() {
    MainActivity.updateButtonRect(imageView, bounds);
  }
}
