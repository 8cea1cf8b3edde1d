/*
 * Toggles pause on the WebViewActivity's audio player. Clicks made while audioVisible is false are
 * ignored.
 */
package com.cyvotia.app367194.activity;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  PlayClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.audioVisible)
      activity.audioPlayer.togglePause();
  }
}
