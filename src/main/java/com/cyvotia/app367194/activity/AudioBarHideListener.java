package com.cyvotia.app367194.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the audio bar out of the layout once it has slid up.
 */
final class AudioBarHideListener implements Animation.AnimationListener {
  private View bar;

  AudioBarHideListener(WebViewActivity activity, View bar) {
    this.bar = bar;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    bar.setVisibility(View.GONE);
  }
}
