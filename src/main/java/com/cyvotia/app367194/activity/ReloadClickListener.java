/*
 * Click handler that hides the WebViewActivity's audio player while audioVisible is set. Otherwise
 * the click has no effect.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  ReloadClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.audioVisible)
      activity.hideAudioPlayer();
  }
}
