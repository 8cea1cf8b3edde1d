/*
 * Sets a given view to GONE once the animation it listens to ends; start and repeat do nothing.
 */
package com.cyvotia.app367194.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes a view out of the layout when its animation ends: the audio bar after it slides up, the
 * video controls after they fade out.
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
  private View view;

  HideOnAnimationEndListener(View view) {
    this.view = view;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
    view.setVisibility(View.GONE);
  }
}
