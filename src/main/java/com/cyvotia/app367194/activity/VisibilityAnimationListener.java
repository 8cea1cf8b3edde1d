/*
 * Works alongside an animation: the view is shown the moment its animation begins, so it is
 * displayed while the animation plays.
 */
package com.cyvotia.app367194.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes a view visible when an animation starts.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
  private View view;
  private VideoViewActivityNew videoActivity;

  VisibilityAnimationListener(VideoViewActivityNew videoActivity, View view) {
    this.videoActivity = videoActivity;
    this.view = view;
  }
  
  /**
   * Left empty because visibility is only changed at the start, so the view stays visible after
   * the animation ends.
   */
  @Override
  public final void onAnimationRepeat(Animation animation) {
    
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    view.setVisibility(View.VISIBLE);
  }
}
