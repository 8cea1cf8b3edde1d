package com.cyvotia.app367194.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view when its fade-out animation ends.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {
  private View view;

  FadeOutAnimationListener(VideoViewActivityNew videoActivity, View view) {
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
    view.setVisibility(View.GONE);
  }
}
